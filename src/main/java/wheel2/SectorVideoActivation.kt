package wheel2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.ImageLink
import presentation.feature.wheel.widget.WheelListView
import presentation.feature.wheel.widget.WheelSectorVideoView
import presentation.widget.video.PlayerAction
import app.wheel.WheelItemUi

class SectorVideoActivation(
    private val flow: Flow<PlayerAction<WheelItemUi>>,
    private val view: WheelSectorVideoView,
) {
    /**
     * Suspends for as long as the flow runs, and every action rebinds the whole view.
     */
    suspend operator fun invoke() {
        flow.collect(SectorVideoEmitter(view))
    }

    class SectorVideoEmitter(
        private val view: WheelSectorVideoView,
    ) : FlowCollector<PlayerAction<WheelItemUi>> {
        override suspend fun emit(currentMedia: PlayerAction<WheelItemUi>) {
            val sector = currentMedia.value
            val binding = view.binding
            binding.sectorView.wheelSector = sector
            // The sector's angle is the one the wheel laid it out with (its frame, set before the bind).
            view.angle = (view.tag as? WheelListView.SectorFrameMetadata)?.centralAngle ?: 0f
            val content = sector?.value?.info
            // The preview image; without one, previewLink is null and the preview image is cleared.
            val sourceLink = content?.preview
            val previewLink = sourceLink?.run {
                ImageLink(
                    link = this
                )
            }
            // The image shared by every sector, drawn over the sector.
            val clickLink = content?.groupLink
            with(binding.linkView) {
                setLink(clickLink)
            }
            // Opaque black is the default. The shutter uses the same colour as the preview
            // background, so both match.
            val fillColor = content?.background?.argb ?: 0xFF000000.toInt()
            with(binding.previewView) {
                imageLink = previewLink
                setBackgroundColor(fillColor)
            }
            view.playerView.setShutterBackgroundColor(fillColor)
            val contentColor = content?.foreground?.argb ?: 0xFF000000.toInt()
            // Example: strokeWidth 1.5 at density 2 gives 2 × 1.5 × 2 = 6 px.
            val arcWidth = content?.run {
                2f * borderWidth * view.context.resources.displayMetrics.density
            } ?: 0f
            view.arcPaint.also {
                it.color = contentColor
                it.strokeWidth = arcWidth
            }
        }
    }
}
