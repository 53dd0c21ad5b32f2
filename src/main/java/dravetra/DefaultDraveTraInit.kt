package dravetra

import app.logging.logError
import kotlin.coroutines.cancellation.CancellationException

class DefaultDraveTraInit(
    private val block: suspend () -> Long
) {

    /**
     * Catches every Throwable except cancellation, which is rethrown, reports it and returns -1.
     */
    suspend operator fun invoke(): Long {
        return try {
            block.invoke()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            logError(t)
            -1L
        }
    }
}
