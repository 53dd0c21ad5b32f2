/*
 * Picks the next player screen: the new one on success, otherwise the previous screen is kept and
 * the error is discarded.
 */
package player

import arrow.core.Either
import player.screen.PlayerScreen

class PlayerScreenCombiner(
    private val prev: PlayerScreen,
    private val it: Either<Throwable, PlayerScreen>,
) {
    fun combine(): PlayerScreen {
        return when (it) {
            is Either.Right -> {
                // Successfully got the PlayerScreen
                it.value
            }
            is Either.Left -> prev
        }
    }
}
