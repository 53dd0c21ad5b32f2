/*
 * Computes page and interaction-area layout for a view size: the responsive calculator fits the
 * frame into the view, the frame's size is centred with insets along the orientation's axis, and
 * the interaction area is centred inside the frame plus those insets.
 */
package app.album.flow2

import app.album.page.AlbumPageLayoutParameters
import app.album2.LayoutParameters
import app.album2.Insets
import app.flow3.Size
import app.model.FrameFit
import app.model.FloatVector
import app.model.Orientation
import app.di2.ResponsiveLayoutCalculator
import app.content2.FileIoUtils
import app.content2.FlowUtils

class LayoutParamsBuilder(
    private val viewSize: Size,
    private val orientation: Orientation,
    private val frame: FrameFit
) {
    operator fun invoke(): AlbumPageLayoutParameters {
        val width = viewSize.width.toFloat()
        val height = viewSize.height.toFloat()

        val layout = ResponsiveLayoutCalculator.calculateLayoutParams(
            frameFit = frame,
            maxSize = FloatVector(width, height)
        )

        // The interaction rectangle is rounded here and later truncated to ints for its size.
        val interactionRect = FlowUtils.rounded(layout.interactionRect)
        val vector = layout.frameVector
        val clampedVector = FloatVector(
            Lb.k_2.E(vector.x, width),
            Lb.k_2.E(vector.y, height)
        )

        val frameWidth = clampedVector.x
        val frameHeight = clampedVector.y

        val insets = when (orientation) {
            Orientation.PORTRAIT -> {
                // Leftover height is split evenly; for example, height 1000 and frame height 800
                // give an inset of 100.
                val verticalInset = FileIoUtils.roundToInt((height - frameHeight) / 2.0f)
                app.album2.Insets(verticalInset, verticalInset, 0, 0)
            }
            Orientation.LANDSCAPE -> {
                // Leftover width is split evenly; for example, width 1200 and frame width 900 give
                // 150 on each side.
                val horizontalInset = FileIoUtils.roundToInt((width - frameWidth) / 2.0f)
                app.album2.Insets(0, 0, horizontalInset, horizontalInset)
            }
            else -> {
                // Only portrait and landscape are handled, so any other orientation value fails
                // here.
                throw IllegalStateException("Unknown layout orientation!")
            }
        }

        val size = Size(
            width = interactionRect.x.toInt(),
            height = interactionRect.y.toInt()
        )
        val rootSize = Size(
            width = frameWidth.toInt(),
            height = frameHeight.toInt()
        )

        // For example, frame width 900 with insets 150 and 150 and interaction width 1000 gives
        // (1200 - 1000) / 2 = 100; integer division drops an odd pixel.
        val horizontalOffset = (((rootSize.width + insets.start) + insets.end) - size.width) / 2
        val verticalOffset = (((((rootSize.height + insets.top) + insets.bottom) + 0) - size.height) + 0) / 2
        return AlbumPageLayoutParameters(
            orientation = orientation,
            viewSize = viewSize,
            interactionAreaParameters = LayoutParameters(size, Insets(verticalOffset, verticalOffset, horizontalOffset, horizontalOffset)),
            pageParameters = LayoutParameters(rootSize, insets)
        )
    }
}
