package app.wheel

import callback.EventCallback
import domain.link.PureLink

/**
 * Same forwarding as PlayLinkHandler, but to an EventCallback receiver.
 */
class PlayLinkAdapter(private val receiver: EventCallback) : (PureLink) -> Unit {
    override fun invoke(p1: PureLink) {
        receiver.play(p1)
    }
}
