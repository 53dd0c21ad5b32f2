/*
 * Computes, from a frame-fit mode and the view size, how a frame sits in the view: its size, its
 * scale, the centred total rect, the part of it inside the view and a centred interaction rect,
 * all returned together as one ResponsiveLayoutParams.
 */
package app.di2

import app.background.Rectangle
import app.content2.FlowUtils
import extensions.toSize
import app.model.FrameFit
import app.model.Point2d
import app.model.ScreenFit
import v4.SetFactory

object ResponsiveLayoutCalculator {

    fun calculateLayoutParams(
        frameFit: FrameFit,
        viewVector: Point2d<Float>,
    ): ResponsiveLayoutParams {
        // Identity uses the view size, FixedSize uses the frame rect's size unscaled, and
        // FixedAspectRatio scales the frame rect by one factor taken from the view-to-frame ratio.
        val frameVector = when (frameFit) {
            is FrameFit.Identity -> viewVector
            is FrameFit.FixedSize -> frameFit.frameRect.toSize()
            is FrameFit.FixedAspectRatio -> {
                val scaleMode = frameFit.scaleMode
                // Divides the view size by the interaction factor size, then by the frame size,
                // giving a ratio per axis; e.g. a 1000x500 view, a 1x1 factor and a 100x100 frame
                // give 10 and 5.
                val projectedRect = SetFactory.divide(
                    SetFactory.divide(viewVector, scaleMode.interactionFactorRect.toSize()),
                    frameFit.frameRect.toSize(),
                )
                // Fit takes the smaller ratio so the whole frame stays inside the view, while Fill
                // takes the larger so the frame covers it; with 10 and 5 that is 5 versus 10.
                val scale = when (scaleMode) {
                    is ScreenFit.FitIntoScreen -> projectedRect.x.coerceAtMost(projectedRect.y)
                    is ScreenFit.FillEntireScreen -> projectedRect.x.coerceAtLeast(projectedRect.y)
                }
                val frameSize = frameFit.frameRect.toSize()
                Point2d(frameSize.x * scale, frameSize.y * scale)
            }
        }

        // The FixedSize frame vector stays unscaled above, and the same ratio is applied here as
        // effectiveScale instead; every other mode uses 1.
        val effectiveScale = if (frameFit is FrameFit.FixedSize) {
            val scaleMode = frameFit.scaleMode
            val projectedRect = SetFactory.divide(
                SetFactory.divide(viewVector, scaleMode.interactionFactorRect.toSize()),
                frameFit.frameRect.toSize(),
            )
            when (scaleMode) {
                is ScreenFit.FitIntoScreen -> projectedRect.x.coerceAtMost(projectedRect.y)
                is ScreenFit.FillEntireScreen -> projectedRect.x.coerceAtLeast(projectedRect.y)
            }
        } else {
            1.0f
        }

        val scaledFrameVector = SetFactory.scale(frameVector, effectiveScale, effectiveScale, Point2d(0.0f, 0.0f))

        val frameRect = Rectangle.PairConverter.fromPair(scaledFrameVector)
        // Centres the frame in the view; a frame larger than the view gets negative offsets.
        val totalRect = FlowUtils.offset(
            frameRect,
            (viewVector.x - frameRect.width) / 2.0f,
            (viewVector.y - frameRect.height) / 2.0f,
        )
        val visibleRect = FlowUtils.intersect(totalRect, Rectangle.PairConverter.fromPair(viewVector))
        val visibleArea = FlowUtils.intersect(totalRect, Rectangle.PairConverter.fromPair(viewVector))
        // Share of the total rect that lies in view on each axis, e.g. a 1000-wide frame in a
        // 500-wide view gives 0.5.
        val visibleRectRelative = Point2d(
            visibleArea.width / totalRect.width,
            visibleArea.height / totalRect.height,
        )

        // The interaction area is the scale mode's factor rect applied to the total rect, centred on it.
        val interactionFactorRect = (frameFit as? FrameFit.HasScaleMode)?.scaleMode?.interactionFactorRect ?: Rectangle.UNIT
        val totalSize = totalRect.toSize()
        val factorSize = interactionFactorRect.toSize()
        val interactionSize = Rectangle(factorSize.x * totalSize.x, factorSize.y * totalSize.y)
        val interactionRect = FlowUtils.offset(
            interactionSize,
            (totalRect.width - interactionSize.width) / 2.0f + totalRect.left,
            (totalRect.height - interactionSize.height) / 2.0f + totalRect.top,
        )

        return ResponsiveLayoutParams(
            frameVector = frameVector,
            viewVector = viewVector,
            scale = effectiveScale,
            visibleVectorRelative = visibleRectRelative,
            visibleRect = visibleRect,
            totalRect = totalRect,
            interactionRect = interactionRect,
        )
    }
}
