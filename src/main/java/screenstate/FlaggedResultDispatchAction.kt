/*
 * Runs a looked-up tracker with the fragment's current analytics data, a Content result and a
 * flag. The tracker is called as a three-argument function, and the suspend block it returns is
 * launched in AppScope.
 */
package screenstate

import analytics.model.AnalyticsData

import app.model.Content

import app.io.asEffect

import app.content2.ScopedLauncher

import presentation.core.fragment.BaseFragment

import scope.AppScope

class FlaggedResultDispatchAction(
    private val fragment: BaseFragment<*>,
    private val reducer: Any,
    private val result: Content,
    private val flag: Boolean
) : () -> Unit {
    override fun invoke() {
        val analyticsData = fragment.analyticsData()
        @Suppress("UNCHECKED_CAST")
        val block = (reducer as (AnalyticsData, Content, Boolean) -> Any?)
            .invoke(analyticsData, result, flag) as suspend () -> Any?
        ScopedLauncher.launchProduction(block.asEffect(), AppScope)
    }
}
