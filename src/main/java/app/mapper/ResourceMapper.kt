package app.mapper

import androidx.lifecycle.h0_2
import app.background.Rectangle
import app.model.FrameFit
import app.model.ScreenFit
import app.util.toFloatVector
import v4.relativeTo
import pelvorix.asset.serialization.FitModeEntity

internal val FitModeEntity.toSurface: FrameFit.FixedAspectRatio get() = when (this) {
    is FitModeEntity.FitInteractionAreaInScreen -> {
        // The interaction area is expressed relative to the canvas. This lets it scale with
        // whatever screen the canvas fills.
        val relativeSize = h0_2.f(interactionArea).toFloatVector()
            .relativeTo(h0_2.f(canvas).toFloatVector())
        FrameFit.FixedAspectRatio(
            aspectRatio = h0_2.f(canvas),
            frameFit = ScreenFit.FillEntireScreen(Rectangle.fromPair(relativeSize))
        )
    }

    is FitModeEntity.FitScreenInCanvas -> FrameFit.FixedAspectRatio(
        aspectRatio = h0_2.f(canvas),

        frameFit = Rectangle.Full
            .run(ScreenFit::FitIntoScreen)
    )
}
