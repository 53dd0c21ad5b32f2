package app.settings2

import analytics.model.AnalyticsData
import app.analytics.GenericAnalyticsFlow
import di.saveClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import org.kodein.di.direct
import org.kodein.di.instanceOrNull
import presentation.core.fragment.BaseFragment

internal class LanguageLoadAction(
    val result: Any,
    val fragment: BaseFragment<*>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // This throws ClassCastException unless the block's result is a Boolean.
        result as Boolean

        val componentKey = fragment.direct.instanceOrNull<GenericAnalyticsFlow>()
        saveClass(GenericAnalyticsFlow::class.java)
        // If no GenericAnalyticsFlow is registered, nothing is scheduled on the fragment.
        val factory = componentKey ?: return

        // The update sends the screen's analytics data through the flow (collected when it runs).
        fragment.runAfterLoad(DeferredLanguageUpdate(fragment, { data: AnalyticsData -> suspend { factory(data).collect() } }))
    }
}
