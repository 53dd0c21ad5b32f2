package player

import app.io.throwIfFatal
import player.screen.GenericPlayerScreen

class HandleErrorSuspendLambda(private val block: suspend () -> Any?) {
    suspend fun invoke(): Any? {
        return try {
            block()
        } catch (e: Throwable) {
            // Checked first so anything throwIfFatal rethrows escapes instead of becoming a
            // default screen.
            throwIfFatal(e)
            // Fall back to a default screen on error
            GenericPlayerScreen()
        }
    }
}
