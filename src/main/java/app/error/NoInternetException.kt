package app.error

/** A connection failure (unknown host, refused connection) raised as the app's own error; [cause] is the original. */
internal class NoInternetException(cause: Throwable) : AppException(cause)
