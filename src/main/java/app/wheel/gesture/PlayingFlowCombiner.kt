/*
 * Decides playback: true only when playing and visible, and canPlay must also hold when
 * ignoreHidden is true.
 */
package app.wheel.gesture

class PlayingFlowCombiner(
        private val ignoreHidden:Boolean
) {
    fun combine(isPlaying: Boolean, visible: Boolean, canPlay: Boolean): Boolean {
        return isPlaying && visible && (canPlay || !ignoreHidden)
    }
}
