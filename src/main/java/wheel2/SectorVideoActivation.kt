package wheel2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.ImageLink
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
            val sector = currentMedia.media
            val binding = view.binding
            binding.sectorView.setWheelSector(sector)
            view.angle = sector?.value?.run {
                angle
            } ?: 0f
            val content = sector?.value?.content
            val sourceLink = content?.run {
                // primaryLink is preferred; with neither link, previewLink is null and the preview
                // image is cleared.
                primaryLink ?: fallbackLink
            }
            val previewLink = sourceLink?.run {
                ImageLink(
                    value = this,
                    inactive = content?.thumbnailLink
                )
            }
            val clickLink = content?.link
            with(binding.linkView) {
                setLink(clickLink)
            }
            // Opaque black is the default. The shutter uses the same colour as the preview
            // background, so both match.
            val fillColor = content?.fillColour?.argb ?: 0xFF000000.toInt()
            with(binding.previewView) {
                setImageLink(previewLink)
                setBackgroundColor(fillColor)
            }
            view.playerView.setShutterBackgroundColor(fillColor)
            val contentColor = content?.strokeColour?.argb ?: 0xFF000000.toInt()
            // Example: strokeWidth 1.5 at density 2 gives 2 × 1.5 × 2 = 6 px.
            val arcWidth = content?.run {
                2f * strokeWidth * view.context.resources.displayMetrics.density
            } ?: 0f
            view.arcPaint.also {
                it.color = contentColor
                it.strokeWidth = arcWidth
            }
        }
    }
}
