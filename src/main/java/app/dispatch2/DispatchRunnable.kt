/*
 * Runs one of ten actions chosen by kind on whatever thread executes it, casting target and
 * argument to the types that branch expects. The actions cover a player update, audio and video
 * listener callbacks, seek map delivery, a crash toast, a completion signal and a video view's
 * visibility. Each instance keeps its own three values and shares no state with other instances. A
 * target or argument of the wrong type fails with ClassCastException only when run, and any kind
 * above 8 takes the visibility branch.
 */
package app.dispatch2

import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.media3.exoplayer.f_2
import androidx.media3.exoplayer.h_2
import androidx.media3.ui.PlayerView
import audio.AudioEventListener
import audio.AudioSink
import crash.CrashToast
import crashlog.CrashLog
import database.QueryInterceptorDatabase
import extractor.SeekMaps
import kotlinx.coroutines.flow.MutableStateFlow
import media.Timeline
import mediasource.ProgressiveMediaPeriod
import presentation.feature.wheel.widget.WheelSectorVideoView
import signal.CompletionSignal
import validation.Checks
import video.VideoEventListener
import video.VideoSink
import video.VideoSinkProvider
import java.util.Arrays
import kotlin.jvm.internal.Ref

class DispatchRunnable(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val player = target as f_2
                val update = argument as h_2.d_2
                // H is lowered by update.c first, and the update is applied below only when the
                // result is zero; for example H = 2 with c = 1 leaves 1 and nothing further
                // happens.
                player.H -= update.c
                val pendingAcks = player.H
                if (update.d) {
                    player.I = update.e
                    player.J = true
                }

                if (pendingAcks == 0) {
                    val timeline = update.b.timeline
                    // A change from a non-empty timeline in h0 to an empty one resets i0 to -1 and
                    // j0 to 0.
                    if (!player.h0.timeline.isEmpty() && timeline.isEmpty()) {
                        player.i0 = -1
                        player.j0 = 0L
                    }

                    if (!timeline.isEmpty()) {
                        // Child timelines are matched to entries of o by position, so checkState
                        // requires both to have the same count.
                        val list = Arrays.asList(*(timeline as CompositeTimeline).timelines)
                        Checks.checkState(list.size == player.o.size)
                        for (index in list.indices) {
                            (player.o[index] as f_2.d_2).b = list[index] as Timeline
                        }
                    }

                    var discontinuity = true
                    // Long.MIN_VALUE + 1 marks an unset time.
                    var j: Long
                    if (player.J) {
                        // No discontinuity is reported when both the period id and the start
                        // position equal those in h0.
                        if (update.b.periodId == player.h0.periodId && update.b.startPositionUs == player.h0.positionUs) {
                            discontinuity = false
                        }
                        j = -9223372036854775807L
                        // For an empty timeline or an ad period the start position is used as is;
                        // otherwise the period's window offset is added, so a start of 5000 with
                        // an offset of 1000 gives 6000.
                        if (discontinuity) {
                            j =
                                if (timeline.isEmpty() || update.b.periodId.isAd()) {
                                    update.b.startPositionUs
                                } else {
                                    val period = player.n
                                    // getPeriodByUid fills the reused period n, so its offset is
                                    // read only after this call.
                                    timeline.getPeriodByUid(update.b.periodId.periodUid, period)
                                    update.b.startPositionUs + period.positionInWindowUs
                                }
                        }
                    } else {
                        // Without J the time stays unset and no discontinuity is passed on.
                        j = -9223372036854775807L
                        discontinuity = false
                    }

                    // J is cleared before I0 runs, so the next applied update starts without the
                    // flag.
                    player.J = false
                    player.I0(update.b, 1, discontinuity, player.I, j, -1, false)
                }
            }

            1 -> {
                val dispatcher = target as AudioEventListener.EventDispatcher
                val error = argument as Exception
                dispatcher.listener.onAudioSinkError(error)
            }

            2 -> {
                val dispatcher = target as AudioEventListener.EventDispatcher
                val trackConfig = argument as AudioSink.TrackConfig
                dispatcher.listener.onAudioTrackInitialized(trackConfig)
            }

            3 -> {
                val mediaPeriod = target as ProgressiveMediaPeriod
                val seekMap = argument as SeekMaps
                mediaPeriod.setSeekMap(seekMap)
            }

            4 -> {
                val sink = target as VideoSinkProvider.SinkImpl
                val listener = argument as VideoSink.Listener
                listener.onFirstFrameRendered()
            }

            5 -> {
                val dispatcher = target as VideoEventListener.EventDispatcher
                val error = argument as Exception
                dispatcher.listener.onVideoError(error)
            }

            6 -> {
                val database = target as QueryInterceptorDatabase
                val query = argument as String
                // Always fails with a null dereference.
                throw NullPointerException()
            }

            7 -> {
                val crashToast = target as CrashToast
                // Looper.prepare on the next line gives this thread a looper so the Toast can be
                // created here; it throws if the thread already has one.
                val str = argument as String?
                Looper.prepare()
                val context = crashToast.context
                try {
                    Toast.makeText(
                        context,
                        str,
                        Toast.LENGTH_LONG
                    ).show()
                } catch (e: RuntimeException) {
                    // A failed toast is only logged, so the looper still starts.
                    CrashLog.log.warn(CrashLog.LOG_TAG, "Could not send crash Toast", e)
                }

                // loop processes messages until the looper quits, so run blocks here until then.
                Looper.loop()
                return
            }

            8 -> {
                val signal = target as CompletionSignal
                @Suppress("UNCHECKED_CAST")
                val state = argument as MutableStateFlow<Boolean>
                // The signal is completed before the flow turns true.
                signal.complete(true)
                state.value = true
            }

            else -> {
                val wheelSectorVideoView = target as
                        WheelSectorVideoView
                // A true element shows the video view; false hides it.
                val visibleRef = argument as Ref.BooleanRef
                val videoView: PlayerView = wheelSectorVideoView.binding.videoView
                val visibility: Int
                // INVISIBLE, not GONE, so the view keeps its layout space while hidden.
                if (!visibleRef.element) {
                    visibility = View.INVISIBLE
                } else {
                    visibility = View.VISIBLE
                }

                videoView.visibility = visibility
                return
            }
        }

    }
}
