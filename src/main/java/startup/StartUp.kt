package startup

import app.model.Result
import kotlinx.coroutines.flow.Flow

/**
 * The app's start-up job as the splash screen runs it (splash.StartUpJobCoroutine): [startUp]
 * loads what the app needs, reporting Loading with its progress, and ends with one Failure or
 * one Success whose [Status] says whether the app starts online or only with its offline content.
 */
interface StartUp {
    fun startUp(): Flow<Result<Status>>

    sealed class Status {
        /** Everything loaded; the app starts online. */
        data object Online : Status()

        /** The app can start only with the content kept offline. */
        data class Offline(val message: String, val cause: Throwable?) : Status()
    }

    /** An offline start that the user has to confirm (the splash error offers offline mode). */
    class OfflineException(val status: Status.Offline) : Exception(status.message, status.cause)
}
