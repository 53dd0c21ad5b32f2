package app.sync

import app.account.Status
import registration.remote.StatusLocalSource

/**
 * Each collect call builds a deferred suspend action for the given status; nothing runs until it
 * is invoked.
 */
interface FlowSource {
    fun get() : StatusLocalSource
    fun collect(feed: Status) : suspend () -> Boolean
}
