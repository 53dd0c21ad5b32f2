package presentation.feature.player.module.video

import androidx.media3.ui.TimeBar
import app.media.Consumable

internal class VideoTimeBarListener(
    private val moduleView: PlayerVideoModuleView
) : TimeBar.OnScrubListener {
    /**
     * Captured in B and attached to every event from L until the next B.
     */
    private var pendingTag: Any? = null

    override fun B(timeBar: TimeBar, position: Long) {
        moduleView.scrubbingFlow.value = true

        // Stays null when there is no player.
        pendingTag = moduleView.player?.n()?.b?.g
    }

    override fun L(timeBar: TimeBar, position: Long) {
        moduleView.scrubEventFlow.value = Consumable(
            PlayerVideoModuleView.ScrubEvent(
                tag = pendingTag,
                position = position
            )
        )
    }

    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        // The stop event always carries a null tag, whatever B captured.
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
