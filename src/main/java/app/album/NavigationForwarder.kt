package app.album

import presentation.feature.navigation.NavigationEvent

/** Forwards a [NavigationEvent] to the `send` of a [CardHost]. */
class NavigationForwarder(private val receiver: CardHost) : (NavigationEvent) -> Unit {
    /**
     * Every event goes straight to the host's send, unfiltered.
     */
    override fun invoke(event: NavigationEvent) {
        receiver.send(event)
    }
}
