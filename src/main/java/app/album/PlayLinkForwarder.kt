package app.album

import callback.EventListener
import link.Link

/** Forwards a [Link] to an [EventListener]'s `onSuccess`. */
class PlayLinkForwarder(private val receiver: EventListener) : (Link) -> Unit {
    /**
     * Each link is handed to onSuccess unchanged; nothing is filtered.
     */
    override fun invoke(link: Link) = receiver.onSuccess(link)
}
