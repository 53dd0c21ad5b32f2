/*
 * Releases an ExoPlayer when invoked; the player pool takes it as its releaser.
 */
package app.player

import androidx.media3.exoplayer.ExoPlayer

object PlayerReleaser : (ExoPlayer) -> Unit {
    override fun invoke(player: ExoPlayer) {
        player.release()
    }
}
