package dravetra

import errors.ErrorReporter

class DefaultDraveTraInit(
    private val block: suspend () -> Long
) {

    /**
     * Catches every Throwable, cancellation included, reports it and returns -1.
     */
    suspend operator fun invoke(): Long {
        return try {
            block.invoke()
        } catch (t: Throwable) {
            ErrorReporter.report(t)
            -1L
        }
    }
}
