/*
 * A function object that dispatches on kind: kind 0 passes a release state's release to the
 * fragment's breadcrumb use case, and any other kind maps media key events to view model playback
 * commands. The return value is Unit for kind 0, and otherwise true or false depending on whether
 * the key was handled.
 */
package player

import android.view.KeyEvent
import app.model.ReleaseState

class KeyEventHandler(
    private val fragment: PlayerFragment,
    private val kind: Int
) : (Any?) -> Any {

    override fun invoke(o: Any?): Any {
        return when (this.kind) {
            0 -> {
                val releaseState = o as ReleaseState
                fragment.breadcrumbUseCase.value.invoke(releaseState.release)
                Unit
            }
            else -> {
                val event = o as KeyEvent
                // Only these five media keys are handled; any other key code returns false.
                when (event.keyCode) {
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                        fragment.viewModel.togglePlayPause()
                        true
                    }
                    KeyEvent.KEYCODE_MEDIA_NEXT -> {
                        // The argument true is passed to next for the media-next key.
                        fragment.viewModel.next(true)
                        true
                    }
                    KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                        fragment.viewModel.previous()
                        true
                    }
                    KeyEvent.KEYCODE_MEDIA_PLAY -> {
                        fragment.viewModel.play()
                        true
                    }
                    KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                        fragment.viewModel.pause()
                        true
                    }
                    else -> false
                }
            }
        }
    }
}
