/*
 * Base checked exception that takes a message, a cause, or both.
 */
package app.error

internal open class AppException : Exception {
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(cause: Throwable) : super(cause)
}
