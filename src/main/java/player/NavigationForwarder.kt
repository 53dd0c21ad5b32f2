/*
 * Function adapter that passes each navigation event to the player fragment's send.
 */
package player

import presentation.feature.navigation.NavigationEvent

class NavigationForwarder(
    private val fragment: PlayerFragment
) : Function1<NavigationEvent, Unit> {
    override fun invoke(event: NavigationEvent) {
        fragment.send(event)
    }
}
