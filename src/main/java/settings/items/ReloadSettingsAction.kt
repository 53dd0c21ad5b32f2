/*
 * Serves as a no-argument click callback. When invoked, it reads the fragment's analytics data,
 * builds an Effect from that data with the given function and launches the effect on the IO
 * dispatcher.
 */
package settings.items

import analytics.model.AnalyticsData
import app.content2.ScopedLauncher
import app.io.asEffect
import presentation.core.fragment.BaseFragment
import screenstate.analyticsData
import app.coroutines.IoDispatcher
import app.settings.Effect

class ReloadSettingsAction(
    private val fragment: BaseFragment<*>,
    private val function: (AnalyticsData) -> Effect
) : () -> Unit {
    override fun invoke() {
        val analyticsData = fragment.analyticsData()
        ScopedLauncher.launchProduction(
            asEffect(function.invoke(analyticsData)),
            IoDispatcher
        )
    }
}
