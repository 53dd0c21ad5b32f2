package app.album

import callback.EventListener
import link.PureLink

/** Forwards a [PureLink] to an [EventListener]'s `play`. */
class PlayLinkForwarder(private val receiver: EventListener) : (PureLink) -> Unit {
    /**
     * Each link is handed to play unchanged; nothing is filtered.
     */
    override fun invoke(link: PureLink) = receiver.play(link)
}
