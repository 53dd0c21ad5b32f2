/*
 * Function object that releases the given ExoPlayer when invoked.
 */
package effect.player

import androidx.media3.exoplayer.ExoPlayer

object ReleasePlayerFunction : Function1<ExoPlayer, Unit> {
    override fun invoke(player: ExoPlayer) {
        player.release()
    }
}
