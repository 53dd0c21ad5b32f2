package app.settings2

import app.analytics.GenericAnalyticsFlow
import di.saveClass
import kotlinx.coroutines.CoroutineScope
import org.kodein.type.generic
import presentation.core.fragment.BaseFragment

internal class LanguageLoadAction(
    val result: Any,
    val fragment: BaseFragment,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // This throws ClassCastException unless the block's result is a Boolean.
        result as Boolean

        val componentKey = fragment.di.direct.factory(generic<GenericAnalyticsFlow>())
        saveClass(GenericAnalyticsFlow::class.java)
        // If no GenericAnalyticsFlow factory is registered, nothing is scheduled on the fragment.
        val factory = componentKey ?: return

        fragment.runAfterLoad(factory = DeferredLanguageUpdate(fragment, factory))
    }
}
