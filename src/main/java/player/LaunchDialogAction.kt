package player

import app.content2.ScopedLauncher
import dispatch.IoDispatcher
import app.io.asEffect
import app.model.ContentEntry
import presentation.core.fragment.BaseFragment
import screenstate.analyticsData
import analytics.model.AnalyticsData

class LaunchDialogAction(
    private val fragment: BaseFragment<*>,
    private val factory: Any,
    private val release: ContentEntry
) : () -> Unit {
  override fun invoke() {
    // The screen snapshot is taken on each invoke, not when the action is built.
    val analyticsData = fragment.analyticsData()
    // factory is untyped; the casts expect it to take (AnalyticsData, ContentEntry) and return an
    // effect (suspend () -> Any?).
    val effect = (factory as Function2<AnalyticsData, ContentEntry, Any>).invoke(analyticsData, release)
    ScopedLauncher.launchProduction(
        (effect as suspend () -> Any?).asEffect(),
        IoDispatcher,
    )
  }
}
