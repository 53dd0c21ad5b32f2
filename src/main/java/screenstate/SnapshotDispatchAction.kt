/*
 * Task queued by snapshotStateHandler that calls the tracker it looked up with analytics data and
 * the start and end snapshots. Analytics data is read when invoke runs, and the returned suspend
 * block is launched in AppScope.
 */
package screenstate

import analytics.model.AnalyticsData
import analytics.model.ScrollSnapshot

import app.io.asEffect

import app.content2.ScopedLauncher

import presentation.core.fragment.BaseFragment

import scope.AppScope

class SnapshotDispatchAction(
    private val fragment: BaseFragment<*>,
    private val reducer: Any,
    private val previous: ScrollSnapshot,
    private val current: ScrollSnapshot
) : () -> Unit {
    override fun invoke() {
        val analyticsData = fragment.analyticsData()
        @Suppress("UNCHECKED_CAST")
        val block = (reducer as (AnalyticsData, ScrollSnapshot, ScrollSnapshot) -> Any?)
            .invoke(analyticsData, previous, current) as suspend () -> Any?
        ScopedLauncher.launchProduction(block.asEffect(), AppScope)
    }
}
