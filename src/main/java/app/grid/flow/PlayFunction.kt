/*
 * Passes each link, null included, to the player's play method.
 */
package app.grid.flow

import link.PureLink
import player.LinkPlayer

class PlayFunction(private val player: LinkPlayer) : (PureLink?) -> Unit {
    override fun invoke(p1: PureLink?) {
        player.play(p1)
    }
}
