package app.wheel

import callback.EventListener
import domain.link.PureLink

/**
 * Lets the receiver's play call be passed wherever a PureLink function is expected.
 */
class PlayLinkHandler(private val receiver: EventListener) : Function1<PureLink, Unit> {
    override fun invoke(p1: PureLink) {
        receiver.play(p1)
    }
}
