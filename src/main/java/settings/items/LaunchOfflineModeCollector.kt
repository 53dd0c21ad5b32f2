/*
 * Sends an offline-mode navigation event to the fragment, using the launch link of a screen
 * produced by the upstream suspend call.
 */
package settings.items

import app.feedback2.FragmentNavigationHelper
import app.model.LoaderScreen
import kotlinx.coroutines.withContext
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationEvent
import kotlin.coroutines.CoroutineContext

class LaunchOfflineModeCollector(
    private val upstream: suspend () -> LoaderScreen,
    private val context: CoroutineContext,
    private val fragment: BaseFragment<*>,
) {
    // Awaits the upstream screen first, then navigates on the given context.
    suspend operator fun invoke(): Any? {
        // Upstream runs in the caller's context; a throw here skips navigation.
        val value = upstream()
        return withContext(context) {
            val launchlink = value.launchScreenLink
            // The feedback call's result becomes the invoke result.
            FragmentNavigationHelper.sendFeedback(
                fragment, NavigationEvent.OfflineModeNavigationAction(launchlink)
            )
        }
    }
}
