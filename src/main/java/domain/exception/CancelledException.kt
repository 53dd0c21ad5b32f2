package domain.exception

/** The load was cancelled (the start-up, domain.usecase.StartUpIo, goes on as if offline after it). */
class CancelledException(message: String? = "The load was cancelled", cause: Throwable? = null) : Exception(message, cause)
