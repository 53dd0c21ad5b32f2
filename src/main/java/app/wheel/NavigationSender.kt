/*
 * Adapts the fragment's send method into a function over navigation events, forwarding each event
 * unchanged.
 */
package app.wheel

import presentation.feature.navigation.NavigationEvent

class NavigationSender(private val receiver: WheelFragment) : Function1<NavigationEvent, Unit> {
    override fun invoke(p1: NavigationEvent) {
        receiver.send(p1)
    }
}
