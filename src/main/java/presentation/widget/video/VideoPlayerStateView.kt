/*
 * Drives a pooled ExoPlayer from a stream of play actions and reports its errors, media end and
 * watched fragments. Actions given to setAction are combined with visibility and shouldPlay, so a
 * Start becomes a Stop while playback is not allowed. That combined flow sets the pool priority
 * and, on attach, feeds the subclass's resolve and load pipeline. Player callbacks call
 * refreshState, which builds a PlayerState from the player and the bound media. setState then
 * records when a Ready span starts and emits a MediaFragmentWatched when that span ends or
 * switches media.
 */
package presentation.widget.video

import androidx.media3.common.PlaybackException
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.media3.exoplayer.ExoPlayer
import errors.ErrorType
import app.flow.LiveValue
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import datetime.QueryTimestamp
import java.time.Instant
import app.di2.asLifecycleFlow
import app.di5.parentView
import app.model.MediaFragmentWatched
import app.video.state.MediaResolver
import app.video.state.SuspendMediaLoader
import presentation.widget.visual.VisualWidget
import androidx.media3.common.Player

abstract class VideoPlayerStateView<Media : Any>(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) :
    PlayerPoolView(context, attrs, defStyleAttr), MediaResolver<Media>, SuspendMediaLoader<Media> {

    /**
     * Media bound by setData; refreshState attaches it to the states it builds, and
     * onPlayerChanged clears it.
     */
    private var data: Media? = null
    var onErrorListener: ((ErrorType) -> Unit)? = null
    var onMediaEndedListener: ((Media) -> Unit)? = null
    var onMediaFragmentWatchedListener: ((Media, MediaFragmentWatched) -> Unit)? = null
    /**
     * Snapshot taken when a Ready span begins; 0 means no span has started yet, so setState
     * reports nothing.
     */
    private var playStartRealtime: Long = 0L
    private var startPosition: Long = 0
    private var startDuration: Long = 0

    /**
     * Starts Idle with no media and no player, so awaitLoad waits until a player and media appear.
     */
    private val stateHolder =
        LiveValue<PlayerState<Media>>(PlayerState.Started.Idle(null))
    /**
     * Holds no value until setAction is first called.
     */
    private val actionHolder = LiveValue<PlayerAction<Media>>()

    fun setData(data: Media) {
        this.data = data
    }

    open fun setAction(action: PlayerAction<Media>) {
        actionHolder.value = action
    }

    /**
     * Falls back to a fresh Clear action when nothing has been set.
     */
    val lastAction: PlayerAction<Media>
        get() = actionHolder.getValueOrNull() ?: PlayerAction.Clear.create()

    private val playerListener = object : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            // Errors arriving after the player was detached are dropped.
            if (player == null) return
            // Codes are bucketed by thousands, e.g. 2005 gives TYPE_IO, 4001 gives TYPE_DECODER
            // and 7000 gives TYPE_OTHER.
            onErrorListener?.invoke(
                when (error.errorCode) {
                    in 2000..2999 -> ErrorType.TYPE_IO
                    in 3000..3999 -> ErrorType.TYPE_PARSING
                    in 4000..4999 -> ErrorType.TYPE_DECODER
                    in 5000..5999 -> ErrorType.TYPE_AUDIO
                    in 6000..6999 -> ErrorType.TYPE_DRM
                    else -> ErrorType.TYPE_OTHER
                }
            )
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // Each callback rebuilds the whole state instead of patching one field.
            refreshState()
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            refreshState()
        }
    }

    private val shouldPlayState = MutableStateFlow(true)

    var shouldPlay: Boolean
        get() = shouldPlayState.value
        set(value) {
            shouldPlayState.value = value
        }

    /**
     * Walks up the parent chain and returns the nearest VisualWidget ancestor, or null if there is
     * none.
     */
    private val visualWidget: VisualWidget?
        get() = generateSequence(parentView) { it.parentView }.firstOrNull { it is VisualWidget } as? VisualWidget

    fun getVisibleFlow(): Flow<Boolean> {
        // Without a VisualWidget ancestor, visibility follows the context's lifecycle flow.
        return visualWidget?.visibleFlow ?: context.asLifecycleFlow()
    }

    // A start request is turned into a stop while the widget is hidden or playback is not wanted.
    private val actionFlow: Flow<PlayerAction<Media>>
        get() = actionHolder
            .combine(
                getVisibleFlow()
                    .combine(shouldPlayState) { visible, shouldPlay -> visible && shouldPlay }) { action, canPlay ->
                if (!canPlay && action is PlayerAction.Start) PlayerAction.Stop(action.media) else action
            }

    val stateFlow: Flow<PlayerState<Media>> get() = stateHolder

    private val priorityOffsetFlow: Flow<Int>
        get() = visualWidget?.priorityOffsetFlow ?: flowOf(0)

    override fun getPriorityFlow(): Flow<Int> {
        return actionFlow
            .map {
                // Start outranks Stop, and Clear gives -1; the widget offset is added only to the
                // positive values, e.g. Start with offset 5 gives 205, while Clear stays -1.
                when (it) {
                    is PlayerAction.Clear -> -1
                    is PlayerAction.Start -> 200
                    is PlayerAction.Stop -> 100
                }
            }
            .combine(priorityOffsetFlow) { basePriority, priorityOffset ->
                if (basePriority > -1) basePriority + priorityOffset else basePriority
            }
    }

    override suspend fun awaitLoad(): Boolean {
        // Waits at most 700 ms for a state that has both media and a player; on timeout it
        // continues anyway, then pauses 50 ms before deferring to the pool.
        withTimeoutOrNull(700L) { stateHolder.first { it.value != null && it.player != null } }
        delay(50L)
        return super.awaitLoad()
    }

    // Tracks when ready playback started and reports the watched fragment of the previous media
    // once playback moves to other media or leaves the ready state.
    private fun setState(newState: PlayerState<Media>) {
        stateHolder.apply {
            // Read before the assignment at the end, so it is still the previous state.
            val oldState = value
            val isNewReady = newState is PlayerState.Configured.Ready
            val isOldReady = oldState is PlayerState.Configured.Ready

            val oldData = oldState.value
            val newData = newState.value

            // Entering Ready starts a new span; the negative fallback marks position or duration
            // as unknown.
            if (isNewReady && !isOldReady) {
                val player = newState.player
                playStartRealtime = SystemClock.elapsedRealtime()
                startPosition = player?.currentPosition ?: -9223372036854775807L
                startDuration = player?.duration ?: -9223372036854775807L
            } else if (playStartRealtime != 0L) {
                if (isNewReady && isOldReady) {
                    // Ready on different media closes the old span and reports it, then starts a
                    // new span for the new media.
                    if (newData != oldData) {
                        if (oldData != null) {
                            // E.g. a span that started at elapsed 10000 and ends at 13000 gives
                            // 3000 ms watched; the wall-clock start is now minus 3000 ms.
                            val realtimeElapsed = SystemClock.elapsedRealtime() - playStartRealtime
                            // The reported position is the one captured when the span began.
                            val endPosition = startPosition
                            val mediaTimeMsStart =
                                System.currentTimeMillis() - realtimeElapsed
                            val totalDurationMs = startDuration
                            val model = MediaFragmentWatched(
                                totalDurationMs,
                                realtimeElapsed,
                                endPosition,
                                QueryTimestamp(Instant.ofEpochMilli(mediaTimeMsStart))
                            )

                            onMediaFragmentWatchedListener?.invoke(oldData, model)
                        }

                        val player = newState.player
                        playStartRealtime = SystemClock.elapsedRealtime()
                        startPosition = player?.currentPosition ?: -9223372036854775807L
                        startDuration = player?.duration ?: -9223372036854775807L
                    } else {
                        val player = newState.player
                        // Same media while Ready: fill in position or duration only if they were
                        // still unknown at span start.
                        if (startPosition < 0) {
                            startPosition = player?.currentPosition ?: -9223372036854775807L
                        }
                        if (startDuration < 0) {
                            startDuration = player?.duration ?: -9223372036854775807L
                        }
                    }
                } else if (isOldReady && !isNewReady) {
                    // Leaving Ready reports the span, but playStartRealtime is not reset here.
                    if (oldData != null) {
                        val realtimeElapsed = SystemClock.elapsedRealtime() - playStartRealtime
                        val endPosition = startPosition
                        val mediaTimeMsStart = System.currentTimeMillis() - realtimeElapsed
                        val totalDurationMs = startDuration
                        val model = MediaFragmentWatched(
                            totalDurationMs,
                            realtimeElapsed,
                            endPosition,
                            QueryTimestamp(Instant.ofEpochMilli(mediaTimeMsStart))
                        )

                        onMediaFragmentWatchedListener?.invoke(oldData, model)
                    }
                }
            }

            // Assigned last, so the comparisons above see the old state.
            value = newState
        }
    }

    override fun onPlayerChanged(oldPlayer: ExoPlayer?, newPlayer: ExoPlayer?) {
        super.onPlayerChanged(oldPlayer, newPlayer)
        // Media bound to the old player is dropped, and setData must be called again for the new
        // one.
        data = null
        setState(newPlayer?.let { PlayerState.Started.Playing(it, null) } ?: PlayerState.Started.Idle(null))
        // The listener is moved to the new player so callbacks from the old one stop reaching
        // refreshState.
        newPlayer?.addListener(playerListener)
        oldPlayer?.removeListener(playerListener)
    }

    open fun bindActionsToState(
        actionFlow: Flow<PlayerAction<Media>>,
        stateFlow: LiveValue<PlayerState<Media>>
    ) {
        // The subclass maps each state and action to a command (resolve) and runs the commands on the player (load).
        scope.launch {
            load(resolve(stateFlow, actionFlow))
        }
    }

    open fun refreshState() {
        player?.run {
            val playbackState = playbackState
            val isPlaying = playWhenReady
            // Play intent means playWhenReady is set and the playback state is neither 1 nor 4.
            val isPlayIntent =
                isPlaying && playbackState != 1 && playbackState != 4

            // Reaching state 4 while playWhenReady is set reports the bound media as ended.
            if (isPlaying && playbackState == 4) {
                data?.let { onMediaEndedListener?.invoke(it) }
            }

            // Ready needs both play intent and bound media; otherwise the state is Playing,
            // carrying the media only when there is no play intent.
            setState(
                if (isPlayIntent) data?.let { PlayerState.Configured.Ready(this, it) }
                    ?: PlayerState.Started.Playing(this, null) else PlayerState.Started.Playing(this, data)
            )
        } ?: run {
            // Without a player the state falls back to Idle with no media.
            setState(PlayerState.Started.Idle(null))
        }
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach; being final, subclasses cannot skip this binding.
        bindActionsToState(actionFlow, stateHolder)
    }
}
