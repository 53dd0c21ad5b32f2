package domain.exception

/** The backend is in maintenance (the start-up, domain.usecase.StartUpIo, maps it to its own failure). */
class MaintenanceException(message: String? = "The backend is in maintenance", cause: Throwable? = null) : Exception(message, cause)
