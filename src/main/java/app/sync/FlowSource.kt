/*
 * Exposes a nullable Status2 flow and builds a suspending Boolean action from an optional Status.
 */
package app.sync

import app.account.Status
import app.account.Status2
import kotlinx.coroutines.flow.Flow

interface FlowSource {
    fun get() : Flow<Status2?>
    fun collect(feed: Status?) : suspend () -> Boolean
}
