/*
 * Decides, each time a screen starts, whether to send the user to a paywall. ViewModelImpl reads
 * the first AccessOptions from state and the first access state from AccessManager, and stops if
 * that state returns true for the options' category. Otherwise the first start checks and clears
 * the shared pendingCheck flag together with showPaywallOnEnter, while later starts check
 * showPaywallOnReturn. When the paywall is allowed, it builds a navigation intent from the paywall
 * link and extras and emits it on an event flow.
 */
package app.paywall

import app.access.AccessManager
import app.flow.EventFlow
import app.model.AccessCategory
import app.model.AccessOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import link.Link
import presentation.feature.navigation.NavigationEvent as NavigationIntent

object AccessManagerExt {
    /**
     * Lives on the object, so every ViewModelImpl instance shares it; the first onStart of an
     * instance reads it and resets it to false.
     */
    var pendingCheck = false

    class ViewModelImpl(
        private val scope: CoroutineScope,
        private val accessManager: AccessManager,
        private val getPaywallScreenLink: () -> Link,
        private val state: Flow<AccessOptions>,
    ) : ViewModel {
        private var startCount = 0
        private val navigationChannel = EventFlow<NavigationIntent>()

        override fun onStart() {
            scope.launch {
                // Counted before options are read, so a start that finds no options still counts,
                // and the next start uses the return rule.
                startCount++
                val options = state.firstOrNull() ?: return@launch

                val accessState = accessManager.accessStates().first()

                // Access is already granted for this category, so no paywall is shown on any
                // start.
                if (accessState(options.category)) return@launch

                if (startCount <= 1) {
                    // The pending flag is consumed by the first start only.
                    val handled = pendingCheck.also { pendingCheck = false }
                    // For example, pendingCheck true on the first start clears the flag and skips
                    // the paywall even when showPaywallOnEnter is true.
                    if (handled || !options.showPaywallOnEnter) return@launch
                } else {
                    if (!options.showPaywallOnReturn) return@launch
                }

                val paywallScreen = getPaywallScreenLink()
                val extras = AccessOptions.PaywallExtras(
                    options = options.paywallOptions,
                    target = AccessCategory("paid"),
                )
                val navigationOptions = NavigationIntent.NavigationOptions(extras = extras)
                navigationChannel.emit(NavigationIntent.OfflineModeNavigationAction(paywallScreen, navigationOptions))
            }
        }

        override fun navigation(): Flow<NavigationIntent> = throw NullPointerException()
    }

    interface ViewModel {

        fun onStart()

        fun navigation(): Flow<NavigationIntent>
    }
}
