/*
 * Derives a fixed-aspect frame fit from a fit mode. Both branches frame the canvas as an
 * origin-anchored rectangle and differ only in scale mode.
 */
package app.mapper

import app.asset.geometry.SizeEntity
import app.background.Rectangle
import app.model.FrameFit
import app.model.ScreenFit
import app.util.toFloatVector
import v4.relativeTo
import pelvorix.asset.serialization.FitModeEntity

internal val FitModeEntity.toSurface: FrameFit.FixedAspectRatio get() = when (this) {
    is FitModeEntity.FitInteractionAreaInScreen -> {
        // Both sizes become origin rectangles and then float vectors, so relativeTo compares width
        // and height only. Its pair result is turned back into a Rectangle for FillEntireScreen.
        val relativeSize = interactionArea.toRectangle().toFloatVector()
            .relativeTo(canvas.toRectangle().toFloatVector())
        FrameFit.FixedAspectRatio(
            frameRect = canvas.toRectangle(),
            scaleMode = ScreenFit.FillEntireScreen(Rectangle.PairConverter.fromPair(relativeSize))
        )
    }

    is FitModeEntity.FitScreenInCanvas -> FrameFit.FixedAspectRatio(
        frameRect = canvas.toRectangle(),

        scaleMode = Rectangle.UNIT
            .run(ScreenFit::FitIntoScreen)
    )
}

/** The size as a rectangle at the origin: (0, 0) to (width, height). */
internal fun SizeEntity.toRectangle(): Rectangle = Rectangle(width, height)
