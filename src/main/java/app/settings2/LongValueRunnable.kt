/*
 * A deferred action that reads the fragment's analytics data when run, calls the stored action
 * with that data and the stored Long, and launches the resulting effect on IoDispatcher without
 * waiting for it.
 */
package app.settings2

import app.content2.ScopedLauncher
import app.coroutines.IoDispatcher
import app.io.asEffect
import analytics.model.AnalyticsData
import presentation.core.fragment.BaseFragment
import screenstate.analyticsData

internal class LongValueRunnable(
    private val fragment: BaseFragment<*>,
    private val action: Any,
    private val value: Long?
) : () -> Unit {

    override fun invoke() {

        val d = fragment.analyticsData()
        // The action is held as Any and cast only here, so a wrong type shows up when invoke runs,
        // not at construction.
        @Suppress("UNCHECKED_CAST")
        val effect = (this.action as (AnalyticsData, Long?) -> (suspend () -> Any?))
            .invoke(d, this.value)

        val fx = effect.asEffect()
        ScopedLauncher.launchProduction(fx, IoDispatcher)
    }
}
