/*
 * Exposes a nullable SyncStatus flow and builds a suspending Boolean action per status.
 */
package app.sync

import app.account.SyncStatus
import kotlinx.coroutines.flow.Flow

interface FlowCollector {
    fun get() : Flow<SyncStatus?>
    fun collect(feed: SyncStatus) : suspend () -> Boolean
}
