/*
 * Works as a settings menu action handler: invoking it with a fragment and an action item starts
 * AppFeedLinkTestContinuation, using the held feed link state, context and use case, in the
 * fragment's lifecycle scope.
 */
package app.analytics3

import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.flow.LiveValue
import app.settings.SetCustomAppFeedLinkFromUrlUseCase
import kotlinx.coroutines.launch
import link.Link
import presentation.core.fragment.BaseFragment
import presentation.feature.settings2.MenuItem
import settings.items.AppFeedLinkTestContinuation

class AnalyticsItemAction(
    private val feedLinkState: LiveValue<Link?>,
    private val context: Context,
    private val callbacks: SetCustomAppFeedLinkFromUrlUseCase,
    @Suppress("UNUSED_PARAMETER") kind: Int, // the settings hub's feed link row passes 1, the one kind built
) : (BaseFragment<*>, MenuItem.Element.ActionItem) -> Boolean {
    override fun invoke(
        fragment: BaseFragment<*>,
        item: MenuItem.Element.ActionItem,
    ): Boolean {
        // Launching in the fragment's lifecycle scope cancels the work when that fragment's
        // lifecycle is destroyed.
        fragment.lifecycleScope.launch {
            AppFeedLinkTestContinuation(
                feedLinkState = feedLinkState,
                fragment = fragment,
                context = context,
                callbacks = callbacks,
            )
        }
        // Reports the click as handled at once, before the launched work finishes.
        return true
    }
}
