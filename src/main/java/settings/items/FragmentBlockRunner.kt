package settings.items

import analytics.model.AnalyticsData
import app.content2.ScopedLauncher
import app.io.asEffect
import presentation.core.fragment.BaseFragment
import screenstate.SnapshotFactory

class FragmentBlockRunner(
    private val fragment: BaseFragment,
    private val block: (AnalyticsData) -> suspend () -> Any?,
) : () -> Unit {
    override fun invoke() {
        // A fresh screen state is taken on every invocation and handed to block to build the
        // launched effect.
        val analytics = SnapshotFactory.createScreenState(fragment)
        ScopedLauncher.launchProduction(
            block = block(analytics).asEffect(),
            dispatcher = fd.g0_2.a,
        )
    }
}
