package exceptions

/**
 * Skips capturing the stack trace.
 */
open class SilentException : Throwable() {

    /**
     * Throwable's constructor calls this, so the stack trace stays empty.
     */
    override fun fillInStackTrace(): Throwable {
        return this
    }
}
