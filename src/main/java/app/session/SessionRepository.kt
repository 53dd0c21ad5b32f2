package app.session

/** The app's usage history (sessions). */
interface SessionRepository {

    /** Told after an entry has been appended to the usage history. */
    interface Listener {
        suspend fun onUseAppHistoryAppended()
    }
}
