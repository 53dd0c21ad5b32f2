/*
 * Runs a deferred task that depends on analytics: when invoked, it reads the fragment's analytics
 * data, builds a suspend block from it and launches that block on the main dispatcher.
 */
package app.settings2

import app.io.asEffect
import analytics.model.AnalyticsData
import screenstate.analyticsData
import app.content2.ScopedLauncher
import kotlinx.coroutines.Dispatchers
import presentation.core.fragment.BaseFragment

internal class DeferredLanguageUpdate(
    private val fragment: BaseFragment<*>,
    private val value: Any,
) : () -> Unit {
    override fun invoke() {
        // The analytics data is read when invoke runs, so it reflects the screen's state at that
        // moment rather than at construction.
        val createScreenState = fragment.analyticsData()
        @Suppress("UNCHECKED_CAST")
        val func = value as (AnalyticsData) -> (suspend () -> Any?)

        val effect = func
            .invoke(
                createScreenState,
            )
            .asEffect()

        ScopedLauncher.launchProduction(
            effect,
            Dispatchers.Main,
        )
    }
}
