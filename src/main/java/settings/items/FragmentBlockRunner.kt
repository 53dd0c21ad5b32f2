/*
 * Acts as a no-argument callback that, on each call, builds the suspend block from the fragment's
 * current analytics and launches it on Dispatchers.Main.
 */
package settings.items

import analytics.model.AnalyticsData
import app.content2.ScopedLauncher
import app.io.asEffect
import presentation.core.fragment.BaseFragment
import screenstate.analyticsData
import kotlinx.coroutines.Dispatchers

class FragmentBlockRunner(
    private val fragment: BaseFragment<*>,
    private val block: (AnalyticsData) -> suspend () -> Any?,
) : () -> Unit {
    override fun invoke() {
        // Read per call, not at construction.
        val analytics = fragment.analyticsData()
        ScopedLauncher.launchProduction(
            block(analytics).asEffect(),
            Dispatchers.Main,
        )
    }
}
