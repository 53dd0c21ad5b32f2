/*
 * UI effects that PaywallFragment handles: forward a navigation event, or toast a message that may
 * be null.
 */
package paywall2

import presentation.feature.navigation.NavigationEvent

sealed class PaywallEffect {

    class NavigateEffect(
        val src: NavigationEvent
    ) : PaywallEffect()

    class ShowMessage(
        val message: String?
    ) : PaywallEffect()

}
