package domain.exception

/** An app update is required (the start-up, domain.usecase.StartUpIo, maps it to its own failure). */
class UpdateRequiredException(message: String? = "An app update is required", cause: Throwable? = null) : Exception(message, cause)
