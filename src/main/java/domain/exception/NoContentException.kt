package domain.exception

/** There is no content (the start-up, domain.usecase.StartUpIo, maps it to its own failure). */
class NoContentException(message: String? = "There is no content", cause: Throwable? = null) : Exception(message, cause)
