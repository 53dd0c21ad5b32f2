/*
 * Function adapter that passes each link it is invoked with to the listener's play.
 */
package player

import callback.EventListener
import link.Link

class PlayFunctionReference(
    private val callback: EventListener
) : Function1<Link, Unit> {
    override fun invoke(link: Link) {
        callback.play(link)
    }
}
