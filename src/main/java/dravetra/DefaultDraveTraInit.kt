package dravetra

import app.logging.logError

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
            logError(t)
            -1L
        }
    }
}
