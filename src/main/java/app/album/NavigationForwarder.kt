package app.album

import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationEvent

/** Forwards a [NavigationEvent] to the `send` of a screen. */
class NavigationForwarder(private val receiver: BaseFragment<*>) : (NavigationEvent) -> Unit {
    /**
     * Every event goes straight to the host's send, unfiltered.
     */
    override fun invoke(event: NavigationEvent) {
        receiver.send(event)
    }
}
