package app.session

/** The app's usage history (sessions). */
interface SessionRepository {

    /** Told after an entry has been appended to the usage history. */
    interface Listener {
        suspend fun onUseAppHistoryAppended()
    }

    /** A type app.di8's token names; nothing in this version reads or binds it. */
    interface Factory
}
