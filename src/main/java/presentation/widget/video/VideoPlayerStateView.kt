package presentation.widget.video

import androidx.media3.common.PlaybackException
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.media3.exoplayer.ExoPlayer
import effects.asEffect
import errors.ErrorType
import app.flow.LiveValue
import flows.firstEmission
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import lifecycle.asLifecycleFlow
import app.model.MediaFragmentWatched
import app.video.state.MediaResolver
import app.video.state.SuspendMediaLoader
import presentation.widget.visual.VisualWidget
import tasks.delayedTask
import views.allParents
import views.parentView
import x0.B_2
import androidx.media3.common.Player
import x0.J_2
import x0.K_2
import x0.O_2
import x0.d_2
import x0.k_2
import androidx.media3.common.Timeline
import x0.w_2
import x0.x_2
import androidx.media3.common.text.CueGroup

abstract class VideoPlayerStateView<Media : Any>(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) :
    RateLimit(context, attrs, defStyleAttr), MediaResolver<Media>, SuspendMediaLoader {

    private var data: Media? = null
    var onErrorListener: ((ErrorType) -> Unit)? = null
    var onMediaEndedListener: ((Media) -> Unit)? = null
    var onMediaFragmentWatchedListener: ((Media, MediaFragmentWatched) -> Unit)? = null
    private var playStartRealtime: Long = 0L
    private var startPosition: Long = 0
    private var startDuration: Long = 0

    private val stateHolder =
        LiveValue<PlayerState<Media>>(PlayerState.NotReady.Idle(null))
    private val actionHolder = LiveValue<PlayerAction<Media>>()

    /**
     * Only stores the media; it takes effect on the next refreshState.
     */
    fun setData(data: Media) {
        this.data = data
    }

    open fun setAction(action: PlayerAction<Media>) {
        actionHolder.value = action
    }

    val lastAction: PlayerAction<Media>
        get() = actionHolder.valueOrNull() ?: PlayerAction.Clear.clear()

    private val playerListener = object : Player.Listener {
        override fun A(error: PlaybackException) {
            // Errors arriving with no player attached are ignored.
            if (player == null) return
            onErrorListener?.invoke(
                when (error.a) {
                    in 2000..2999 -> ErrorType.TYPE_IO
                    in 3000..3999 -> ErrorType.TYPE_PARSING
                    in 4000..4999 -> ErrorType.TYPE_DECODER
                    in 5000..5999 -> ErrorType.TYPE_AUDIO
                    in 6000..6999 -> ErrorType.TYPE_DRM
                    else -> ErrorType.TYPE_OTHER
                }
            )
        }

        override fun T(i: Int, oldPosition: Player.d_2, newPosition: Player.d_2) {}
        override fun d0() {}
        override fun k(z: Boolean) {}
        override fun e0(list: List<*>) {}
        override fun f(x: x_2) {}
        override fun K(d: d_2) {}
        override fun C(a: Player.a_2) {}
        override fun D(u: Timeline, i: Int) {}
        override fun Z(k: K_2) {}
        override fun G(b: Player.b_2) {}
        override fun z(i: Int) {}
        override fun F(p: PlaybackException) {}
        override fun H(i: Int, z: Boolean) {
            refreshState()
        }

        override fun g0(i: Int, z: Boolean) {}
        override fun J(i: Int) {
            refreshState()
        }

        override fun X(i: Int) {}
        override fun O(z: Boolean) {}
        override fun a0(i: Int) {}
        override fun V(b: B_2) {}
        override fun b0(w: w_2) {}
        override fun k0(h: Int, w: Int) {}
        override fun t(b: CueGroup) {}
        override fun E(z: Boolean) {}
        override fun b(o: O_2) {}
        override fun p0(z: Boolean) {}

        override fun W(k: k_2) {}
        override fun I(f: Float) {}
        override fun Y(j: J_2) {}
    }

    private val shouldPlayState = MutableStateFlow(true)

    var shouldPlay: Boolean
        get() = shouldPlayState.value
        set(value) {
            shouldPlayState.value = value
        }

    /**
     * Nearest ancestor that is a VisualWidget; without one, visibility follows the context
     * lifecycle.
     */
    private val visualWidget: VisualWidget?
        get() = parentView.allParents.firstOrNull { it is VisualWidget } as? VisualWidget

    fun getVisibleFlow(): Flow<Boolean> {
        return visualWidget?.visibleFlow ?: context.asLifecycleFlow()
    }

    // A start request is turned into a stop while the widget is hidden or playback is not wanted.
    private val actionFlow: Flow<PlayerAction<Media>>
        get() = actionHolder
            .combine(
                getVisibleFlow()
                    .combine(shouldPlayState) { visible, shouldPlay -> visible && shouldPlay }) { action, canPlay ->
                if (!canPlay && action is PlayerAction.Start) PlayerAction.Stop(action.data) else action
            }

    val stateFlow: Flow<PlayerState<Media>> get() = stateHolder

    private val priorityOffsetFlow: Flow<Int>
        get() = visualWidget?.priorityOffsetFlow ?: flowOf(0)

    override fun getPriorityFlow(): Flow<Int> {
        return actionFlow
            .map {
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
        // Suspends until a state carries both data and a player before checking playback.
        stateHolder
            .filter { it.data != null && it.player != null }
            .firstEmission()
            .delayedTask(700L)
            .asEffect()
            .invoke()
        delay(50L)
        return awaitPlaybackState()
    }

    // Tracks when ready playback started and reports the watched fragment of the previous media
    // once playback moves to other media or leaves the ready state.
    private fun setState(newState: PlayerState<Media>) {
        // A fragment is reported only once ready playback has begun (playStartRealtime non-zero),
        // when ready playback switches to other media or leaves the ready state.
        stateHolder.apply {
            val oldState = value
            val isNewReady = newState is PlayerState.Ready
            val isOldReady = oldState is PlayerState.Ready

            val oldData = oldState.data
            val newData = newState.data

            if (isNewReady && !isOldReady) {
                val player = newState.player
                playStartRealtime = SystemClock.elapsedRealtime()
                // The negative placeholder marks a value not yet known; the startPosition < 0
                // check below fills it in while the same media stays ready.
                startPosition = player?.currentPosition ?: -9223372036854775807L
                startDuration = player?.r() ?: -9223372036854775807L
            } else if (playStartRealtime != 0L) {
                if (isNewReady && isOldReady) {
                    // Data is compared by equality here, but Start actions are skipped by identity
                    // in bindActionsToState.
                    if (newData != oldData) {
                        if (oldData != null) {
                            val realtimeElapsed = SystemClock.elapsedRealtime() - playStartRealtime
                            // The reported position is the one captured when ready playback began,
                            // not the current one.
                            val endPosition = startPosition
                            // Wall-clock start is now minus elapsed realtime: 12 000 ms watched,
                            // ending at epoch 1 000 000 ms, gives a start of 988 000 ms.
                            val mediaTimeMsStart =
                                System.currentTimeMillis() - realtimeElapsed
                            val totalDurationMs = startDuration
                            val model = MediaFragmentWatched(
                                totalDurationMs,
                                realtimeElapsed,
                                endPosition,
                                Instant.fromEpochMilliseconds(mediaTimeMsStart)
                            )

                            onMediaFragmentWatchedListener?.invoke(oldData, model)
                        }

                        val player = newState.player
                        playStartRealtime = SystemClock.elapsedRealtime()
                        startPosition = player?.currentPosition ?: -9223372036854775807L
                        startDuration = player?.r() ?: -9223372036854775807L
                    } else {
                        val player = newState.player
                        if (startPosition < 0) {
                            startPosition = player?.currentPosition ?: -9223372036854775807L
                        }
                        if (startDuration < 0) {
                            startDuration = player?.r() ?: -9223372036854775807L
                        }
                    }
                } else if (isOldReady && !isNewReady) {
                    if (oldData != null) {
                        val realtimeElapsed = SystemClock.elapsedRealtime() - playStartRealtime
                        val endPosition = startPosition
                        val mediaTimeMsStart = System.currentTimeMillis() - realtimeElapsed
                        val totalDurationMs = startDuration
                        val model = MediaFragmentWatched(
                            totalDurationMs,
                            realtimeElapsed,
                            endPosition,
                            Instant.fromEpochMilliseconds(mediaTimeMsStart)
                        )

                        onMediaFragmentWatchedListener?.invoke(oldData, model)
                    }
                }
            }

            value = newState
        }
    }

    override fun onPlayerChanged(oldPlayer: ExoPlayer?, newPlayer: ExoPlayer?) {
        super.onPlayerChanged(oldPlayer, newPlayer)
        // Data from the previous player is cleared, so it is never reported as active on the new
        // one.
        data = null
        setState(newPlayer?.let { PlayerState.NotReady.Playing(it, null) } ?: PlayerState.NotReady.Idle(null))
        newPlayer?.a0(playerListener)
        oldPlayer?.c(playerListener)
    }

    open fun bindActionsToState(
        actionFlow: Flow<PlayerAction<Media>>,
        stateFlow: LiveValue<PlayerState<Media>>
    ) {
        val actionsWithState = combineWithState(stateFlow, actionFlow)
        scope.launch {
            actionsWithState.collect { (action, state) ->
                val (_, newState) = when (action) {
                    is PlayerAction.Start -> if (!action.isForceRestart &&
                        state.data === action.data
                    ) {
                        return@collect
                    } else {
                        action.process(state)
                    }
                    else -> action.process(state)
                }

                setState(newState)
            }
        }
    }

    open fun refreshState() {
        player?.run {
            val playbackState = i()
            val isPlaying = l()
            // A play intent needs isPlaying and a playback state other than 1 and 4.
            val isPlayIntent =
                isPlaying && playbackState != 1 && playbackState != 4

            // The ended listener fires only while playing in state 4 and only if media data is
            // set.
            if (isPlaying && playbackState == 4) {
                data?.let { onMediaEndedListener?.invoke(it) }
            }

            // Ready.Active needs both a play intent and data; with a play intent but no data the
            // state drops its data.
            setState(
                if (isPlayIntent) data?.let { PlayerState.Ready.Active(this, it) }
                    ?: PlayerState.NotReady.Playing(this, null) else PlayerState.NotReady.Playing(this, data)
            )
        } ?: run {
            setState(PlayerState.NotReady.Idle(null))
        }
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // actionFlow looks up parents when read, so binding on attach sees the attached hierarchy.
        bindActionsToState(actionFlow, stateHolder)
    }
}
