package presentation.feature.player.module.video

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.core.view.isVisible
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.di2.PaywallLinkKey
import app.di5.layoutInflater
import app.flow.LiveValue
import app.media.Consumable
import app.model.ContentEntry
import app.model.ImageScaleMode
import app.model.MediaFragmentWatched
import app.model.SubtitledLink
import databinding.FragmentVideoPlayerBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.kodein.di.instance
import player.PlayerControlState
import player.PlayerItemController
import player.screen.PlayerScreen
import presentation.widget.ProgressSeekExoView
import presentation.widget.video.PlayerAction
import presentation.widget.video.PlayerCommand
import presentation.widget.video.PlayerState
import presentation.widget.video.StateCollector
import presentation.widget.video.VideoPlayerStateView

/**
 * The video module of the player screen (app.player.video.PlayerVideoFragment): plays the current
 * item's video or audio release on a player lent by the pool, over the release's image. The screen's
 * player action picks what plays ([react]); its layout and decor come as [PlayerScreen].
 */
class PlayerVideoModuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : VideoPlayerStateView<ContentEntry>(context, attrs, defStyleAttr) {

    val binding = FragmentVideoPlayerBinding.inflate(layoutInflater, this)

    private val mediaSourceFactory: (SubtitledLink, Any?) -> MediaSource by instance(tag = PaywallLinkKey.MEDIA_SOURCE_FACTORY)

    override val playerView: PlayerView get() = binding.videoView

    /** The screen's volume for its players (PlayerScreen.playerVolume). */
    private var volume = 1f

    private val collector = { player: ExoPlayer, release: ContentEntry -> prepareMedia(player, release) }

    // JVM names of their own: the base class's listener properties already have these setters.
    @JvmName("listenMediaFragmentWatched")
    fun setOnMediaFragmentWatchedListener(listener: (ContentEntry, MediaFragmentWatched) -> Any?) {
        onMediaFragmentWatchedListener = { media, event -> listener(media, event) }
    }

    @JvmName("listenMediaEnded")
    fun setOnMediaEndedListener(listener: (ContentEntry) -> Unit) {
        onMediaEndedListener = listener
    }

    /** A scrub of the seek bar: where to, for the media item that was playing when the scrub started (null: the current one). */
    data class ScrubEvent(val tag: Any?, val position: Long)

    /** True while the seek bar is dragged: the player's position does not move it then. */
    val scrubbingFlow = MutableStateFlow(false)

    /** The last scrub, taken once by the seek it makes. */
    val scrubEventFlow = MutableStateFlow<Consumable<ScrubEvent>?>(null)

    /** The screen's seek bar (PlayerScreen.seekBar) at the video's bottom edge; hidden when the screen has none. */
    val seekBar = ProgressSeekExoView(context, null).also {
        it.isVisible = false
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        it.addListener(VideoTimeBarListener(this))
    }

    // Bound on each attach, in the attach's scope.
    override fun bindActionsToState(
        actionFlow: Flow<PlayerAction<ContentEntry>>,
        stateFlow: LiveValue<PlayerState<ContentEntry>>,
    ) {
        super.bindActionsToState(actionFlow, stateFlow)
        // The bar follows the player while it is not dragged.
        scope.launch {
            while (true) {
                val current = player
                if (current != null && !scrubbingFlow.value) {
                    seekBar.setDuration(current.duration.coerceAtLeast(0L))
                    seekBar.setPosition(current.currentPosition)
                    seekBar.setBufferedPosition(current.bufferedPosition)
                }
                delay(seekBar.preferredUpdateDelay.coerceIn(50L, 1000L))
            }
        }
        // A scrub seeks the player, unless another media item has come in since it started.
        scope.launch {
            scrubEventFlow.filterNotNull().collect { event ->
                event.consume().map { scrub ->
                    val current = player ?: return@map
                    if (scrub.tag == null || scrub.tag == current.currentMediaItem?.localConfiguration?.tag) {
                        current.seekTo(scrub.position)
                    }
                }
            }
        }
    }

    /** The player screen's action for its current item: the item's release starts, stops or clears. */
    fun react(action: PlayerAction<PlayerControlState>) {
        val release = (action.value as? PlayerItemController)?.currentRelease()?.release
        binding.image.setLink(release?.images?.let { it.large ?: it.medium })
        setAction(
            when {
                release == null -> PlayerAction.Clear.create()
                action is PlayerAction.Start -> PlayerAction.Start(release)
                action is PlayerAction.Stop -> PlayerAction.Stop(release)
                else -> PlayerAction.Clear.create()
            }
        )
    }

    /** The video is scaled as the screen's launch image: cropped to fill, or fitted inside. */
    fun updateScreen(screen: PlayerScreen) {
        seekBar.seekBarModel = screen.seekBar
        seekBar.isVisible = screen.seekBar != null
        playerView.resizeMode = when (screen.launchImageScaleMode) {
            ImageScaleMode.CENTER_CROP -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            ImageScaleMode.CENTER_INSIDE -> AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }

    /** The screen's decor: its volume applies to the current player and to the next ones. */
    fun setDecor(screen: PlayerScreen) {
        volume = screen.playerVolume
        player?.volume = volume
    }

    override fun onPlayerChanged(oldPlayer: ExoPlayer?, newPlayer: ExoPlayer?) {
        super.onPlayerChanged(oldPlayer, newPlayer)
        newPlayer?.volume = volume
    }

    override fun resolve(
        stateFlow: LiveValue<PlayerState<ContentEntry>>,
        actionFlow: Flow<PlayerAction<ContentEntry>>,
    ): Flow<PlayerCommand<ContentEntry>> = combine(stateFlow, actionFlow) { state, action ->
        // As SimpleVideoPlayerView.FlowFactory: a start creates the idle player, the others act on it.
        when (state) {
            is PlayerState.Started.Idle -> if (action is PlayerAction.Start) PlayerCommand.Create(state = state) else null
            is PlayerState.Configured.Ready -> when (action) {
                is PlayerAction.Start -> state.play(action.media)
                is PlayerAction.Stop -> state.preview(action.media)
                is PlayerAction.Clear -> PlayerCommand.Reset(state)
            }
            is PlayerState.Started.Playing -> when (action) {
                is PlayerAction.Start -> state.play(action.media)
                is PlayerAction.Stop -> PlayerCommand.Preview(state, media = action.media)
                is PlayerAction.Clear -> PlayerCommand.Reset(state)
            }
        }
    }.filterNotNull()

    override suspend fun load(mediaFlow: Flow<PlayerCommand<ContentEntry>>) {
        mediaFlow.distinctUntilChanged().collect(
            StateCollector({ player }, collector, collector, { Player.REPEAT_MODE_OFF }, collector)
        )
    }

    /**
     * The video's largest track (or the audio's primary link) with its subtitles becomes the
     * player's source; other releases have nothing to play here.
     */
    private fun prepareMedia(player: ExoPlayer, release: ContentEntry) {
        val media = when (val payload = release.payload) {
            is ContentEntry.Payload.Video -> payload.tracks.maxByOrNull { it.size.x * it.size.y }
                ?.let { SubtitledLink(payload.posterUrl, it.link, payload.subtitles) }
            is ContentEntry.Payload.Audio -> SubtitledLink(payload.thumbnailUrl, payload.primaryUrl, payload.subtitles)
            else -> null
        } ?: return
        setData(release)
        player.setMediaSource(mediaSourceFactory(media, null))
        player.prepare()
    }
}
