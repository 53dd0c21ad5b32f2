package app.ecommerce.status

import presentation.feature.navigation.NavigationEvent

sealed class StatusEvent {

    /**
     * The parameter is narrowed to Navigation, while the property exposes the wider
     * NavigationEvent type.
     */
    class NavigateEvent(navigation: NavigationEvent.Navigation) : StatusEvent() {
        val navigation: NavigationEvent = navigation
    }

    object Dismissed : StatusEvent()

}
