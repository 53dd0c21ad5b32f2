/*
 * Wraps the callback's onSuccess as a Link function, passing each link straight through.
 */
package app.wheel

import callback.EventCallback
import link.Link

class PlayLinkAdapter(private val receiver: EventCallback) : (Link) -> Unit {
    override fun invoke(p1: Link) {
        receiver.onSuccess(p1)
    }
}
