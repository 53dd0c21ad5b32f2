/*
 * Events of the status screen: a wrapped navigation request, or a dismissal.
 */
package app.ecommerce.status

import presentation.feature.navigation.NavigationEvent

sealed class StatusEvent {

    class NavigateEvent(navigation: NavigationEvent) : StatusEvent() {
        val navigation: NavigationEvent = navigation
    }

    object Dismissed : StatusEvent()

}
