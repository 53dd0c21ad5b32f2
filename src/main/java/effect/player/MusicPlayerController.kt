package effect.player

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.model.SubtitledLink
import exoplayer.config.ExoPlayerConfiguration
import link.Link
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * The continuous sound of [EffectPlayerFragment2]: one player, made on the first link, that loops
 * the latest link it is given at the latest volume.
 */
class MusicPlayerController(private val fragment: EffectPlayerFragment2) {
    var player: ExoPlayer? = null
    /** The volume is kept even while there is no player. */
    var volume = 1f
        set(value) {
            field = value
            player?.volume = value
        }
    private var link: Link? = null

    /** Plays [link] from its start, unless it is the one already playing; null stops the music. */
    fun onSuccess(link: Link?) {
        if (link == this.link) return
        if (link == null) {
            release()
            return
        }
        this.link = link
        val player = player ?: fragment.di.direct
            .instance<ExoPlayerConfiguration, ExoPlayer>(arg = ExoPlayerConfiguration(null, false))
            .also {
                it.repeatMode = Player.REPEAT_MODE_ALL
                it.volume = volume
                player = it
            }
        player.setMediaSource(fragment.mediaSourceFactory(SubtitledLink(link), null), true)
        player.prepare()
        player.playWhenReady = true
    }

    fun release() {
        player?.release()
        player = null
        link = null
    }
}
