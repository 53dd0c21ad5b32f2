package presentation.feature.player.module.video

import androidx.media3.ui.TimeBar
import app.media.Consumable

internal class VideoTimeBarListener(
    private val moduleView: PlayerVideoModuleView
) : TimeBar.OnScrubListener {
    /**
     * Captured in onScrubStart and attached to every event from onScrubMove until the next start.
     */
    private var pendingTag: Any? = null

    override fun onScrubStart(timeBar: TimeBar, position: Long) {
        moduleView.scrubbingFlow.value = true

        // Stays null when there is no player.
        pendingTag = moduleView.player?.currentMediaItem?.localConfiguration?.tag
    }

    override fun onScrubMove(timeBar: TimeBar, position: Long) {
        moduleView.scrubEventFlow.value = Consumable(
            PlayerVideoModuleView.ScrubEvent(
                tag = pendingTag,
                position = position
            )
        )
    }

    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        // The stop event always carries a null tag, whatever onScrubStart captured.
        moduleView.scrubEventFlow.value = Consumable(
            PlayerVideoModuleView.ScrubEvent(
                tag = null,
                position = position
            )
        )

        // Cleared after the final event, so that event goes out while scrubbing is still true.
        moduleView.scrubbingFlow.value = false
    }
}
