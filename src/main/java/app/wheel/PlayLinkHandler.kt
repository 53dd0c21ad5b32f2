package app.wheel

import callback.EventListener
import link.Link

/**
 * Lets the receiver's onSuccess call be passed wherever a Link function is expected.
 */
class PlayLinkHandler(private val receiver: EventListener) : Function1<Link, Unit> {
    override fun invoke(p1: Link) {
        receiver.onSuccess(p1)
    }
}
