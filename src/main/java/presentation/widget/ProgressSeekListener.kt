/*
 * Converts fractional seek progress from ProgressSeekView into millisecond positions and forwards
 * start, move and stop events to every listener of the ProgressSeekExoView. Start and move also
 * store the raw progress on the scrubber while the view is scrubbing. Stop asks the view to
 * refresh its progress instead.
 */
package presentation.widget

class ProgressSeekListener(private val view: ProgressSeekExoView) : ProgressSeekView.SeekController {
    override fun onSeekStart(progress: Float) {
        val position: Long = toPositionMs(progress)

        view.listeners.forEach { it.onScrubStart(view, position) }

        if (view.scrubbing) {
            view.scrubberPositionProgress = progress
        }
    }

    override fun onSeekProgress(progress: Float) {
        val positionMs = toPositionMs(progress)

        view.listeners.forEach { it.onScrubMove(view, positionMs) }

        if (view.scrubbing) {
            view.scrubberPositionProgress = progress
        }
    }

    override fun onSeekStop(progress: Float, cancelled: Boolean) {
        val positionMs: Long = toPositionMs(progress)

        view.listeners.forEach { it.onScrubStop(view, positionMs, cancelled) }

        view.updateProgress()
    }

    /**
     * Scales progress by the duration and truncates it, so 0.25 of 60000 ms gives 15000. Without a
     * duration, every position is 0.
     */
    private fun toPositionMs(progress: Float): Long {
        return if (view.hasDuration()) {
            (progress * view.duration).toLong()
        } else {
            0L
        }
    }
}
