/*
 * Switches a wheel sector between its preview image and its video, driven by the player's state.
 * Each invocation makes a fresh flag, initially false, for whether the video was last seen ready.
 * The emitter and the deferred runnables share that flag.
 */
package wheel2

import android.view.View
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import presentation.feature.wheel.widget.WheelSectorVideoView
import presentation.widget.video.PlayerState
import androidx.core.view.OneShotPreDrawListener as PreDrawCallbacks
import app.wheel.WheelItemUi

class SectorPlaybackCollector(
    private val flow: Flow<PlayerState<WheelItemUi>>,
    private val view: WheelSectorVideoView
) {
    suspend operator fun invoke() {
        val previewState = Ref.BooleanRef()
        flow.collect(
            PlaybackStateEmitter(
                previewState,
                view
            )
        )
    }

    class PlaybackStateEmitter(
        private val previewState: Ref.BooleanRef,
        private val view: WheelSectorVideoView
    ) : FlowCollector<PlayerState<WheelItemUi>> {
        override suspend fun emit(state: PlayerState<WheelItemUi>) {
            // Only a configured-ready state whose player reports playback state 3 counts as ready;
            // any other state, or a missing player, does not.
            val isReady = (state as? PlayerState.Configured.Ready).run {
                var result = false
                val player = this?.player
                if (player != null) {
                    val playbackState = player.playbackState
                    if (playbackState == 3) {
                        result = true
                    }
                }
                result
            }
            // Only a change of readiness acts, so repeated states cause no view work.
            if (isReady != previewState.element) {
                previewState.element = isReady
                val binding = view.binding
                if (isReady) {
                    val videoView = binding.videoView
                    videoView.visibility = View.VISIBLE
                    // The video is shown first; the preview is hidden only after the video's next
                    // draw plus a delay.
                    PreDrawCallbacks.add(
                        videoView,
                        VideoReadyRunnable(videoView, view, previewState)
                    )
                } else {
                    val previewView = binding.previewView
                    previewView.visibility = View.VISIBLE
                    // The posted check rereads the flag, so if readiness returned before it runs,
                    // the preview is hidden instead.
                    previewView.post {
                        view.binding.previewView.run {
                            visibility = previewState.element.run {
                                if (this) {
                                    View.INVISIBLE
                                } else {
                                    View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }
        }

    }
}
