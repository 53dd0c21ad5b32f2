package app.sync

import app.account.SyncStatus
import registration.remote.SyncLocalGetFlow

interface FlowCollector {
    fun get() : SyncLocalGetFlow
    /**
     * Returns a suspend action for the sync status; nothing runs until it is invoked.
     */
    fun collect(feed: SyncStatus) : suspend () -> Boolean
}
