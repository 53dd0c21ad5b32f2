/*
 * Runs a tracker with the fragment's analytics data, read when invoke runs, and a Content result.
 * The tracker is called as a two-argument function, and its suspend block is launched in AppScope.
 */
package screenstate

import analytics.model.AnalyticsData

import app.model.Content

import app.io.asEffect

import app.content2.ScopedLauncher

import presentation.core.fragment.BaseFragment

import scope.AppScope

class ResultDispatchAction(
    private val fragment: BaseFragment<*>,
    private val reducer: Any,
    private val result: Content
) : () -> Unit {
    override fun invoke() {
        val analyticsData = fragment.analyticsData()
        @Suppress("UNCHECKED_CAST")
        val block = (reducer as (AnalyticsData, Content) -> Any?)
            .invoke(analyticsData, result) as suspend () -> Any?
        ScopedLauncher.launchProduction(block.asEffect(), AppScope)
    }
}
