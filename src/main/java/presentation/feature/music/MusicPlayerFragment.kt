/*
 * Plays the tracks emitted by MusicPlayer through an ExoPlayer that this fragment holds. A
 * lifecycle observer creates the player while the fragment is at least CREATED and drops it below
 * that state. onCreate binds the track flow so each track is loaded as a media source. It also
 * binds lifecycle states to playWhenReady, so playback runs only while RESUMED.
 */
package presentation.feature.music

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.garrerex.bindin.bindIn
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import domain.music.Track
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.kodein.di.direct
import org.kodein.di.instance
import presentation.core.fragment.BaseFragment
import presentation.di.Tag
import presentation.player.PlayerConfig

class MusicPlayerFragment : BaseFragment() {

    sealed class PlayerState {
        object Idle : PlayerState()
        object Ready : PlayerState()
    }

    private val musicPlayer: MusicPlayer by instance()

    /**
     * Tagged factory from DI. This fragment always passes null as its second argument.
     */
    private val mediaSourceFactory: (Track, Any?) -> MediaSource by instance(tag = Tag.MEDIA_SOURCE_FACTORY)

    private var player: ExoPlayer? = null

    /**
     * Checks currentState rather than the event, so any event while CREATED, STARTED or RESUMED
     * keeps one player.
     */
    private val lifecycleObserver = LifecycleEventObserver { source, _ ->
        if (source.lifecycle.currentState >= Lifecycle.State.CREATED) {
            // Repeated events reuse the existing player, so at most one is built per CREATED span.
            if (player == null) {
                val config = PlayerConfig(handleAudioFocus = true)
                val newPlayer = di.direct.instance<PlayerConfig, ExoPlayer>(arg = config)
                newPlayer.l(1)
                // Any other ExoPlayer type throws here, before volume is set. Passing the check
                // smart-casts newPlayer so volume is reachable.
                if (newPlayer !is SimpleExoPlayer) {
                    throw ClassCastException(
                        "${newPlayer.javaClass.simpleName} can not be casted to ${SimpleExoPlayer::class.java}!"
                    )
                }
                newPlayer.volume = 0.2f
                player = newPlayer
            }
        } else {
            // Reached in INITIALIZED or DESTROYED. The player gets a() and is dropped, so a later
            // CREATED builds a new one.
            player?.a()
            player = null
        }
    }

    init {
        lifecycle.addObserver(lifecycleObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance across configuration changes.
        retainInstance = true

        bindIn(b0.a.b.d.a.Z0(musicPlayer.trackFlow()), Lifecycle.State.CREATED) { track ->
            val mediaSource = mediaSourceFactory(track, null)
            // If no player exists yet, the track is skipped.
            player?.setMediaSource(mediaSource)
            player?.prepare()
        }

        val lifecycleStates: Flow<Lifecycle.State> = b0.a.b.d.a.O(this)
        // RESUMED maps to Ready and anything lower maps to Idle. For example, STARTED gives Idle
        // and sets playWhenReady to false.
        bindIn(
            b0.a.b.d.a.Z0(
                lifecycleStates.map { state ->
                    if (state.isAtLeast(Lifecycle.State.RESUMED)) PlayerState.Ready else PlayerState.Idle
                }
            ),
            Lifecycle.State.CREATED
        ) { state ->
            player?.playWhenReady = state == PlayerState.Ready
        }
    }

}
