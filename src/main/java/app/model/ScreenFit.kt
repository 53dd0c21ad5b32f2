/*
 * Parcelable choice between filling the whole screen and fitting into it, each carrying an
 * interaction rectangle. Both variants call the shared validator from init, so constructing either
 * with zero or negative width or height throws IllegalArgumentException.
 */
package app.model

import android.os.Parcelable
import app.background.Rectangle
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class ScreenFit : Parcelable {

    abstract val interactionFactorRect: Rectangle

    object ScreenFitValidator {

        /**
         * Verify that both width and height are positive values
         */
        fun requirePositiveSize(rectangle: Rectangle) {
            // Width is checked first, so a rectangle invalid in both dimensions reports only
            // width.
            if (rectangle.width <= 0) throw IllegalArgumentException("Rectangle $rectangle must have positive width")
            if (rectangle.height <= 0) throw IllegalArgumentException("Rectangle $rectangle must have positive height")
        }
    }
    @Parcelize
    data class FillEntireScreen(
        override val interactionFactorRect: Rectangle,
    ) : ScreenFit() {
        init {
            ScreenFitValidator.requirePositiveSize(interactionFactorRect)
        }
    }

    @Parcelize
    data class FitIntoScreen(
        override val interactionFactorRect: Rectangle,
    ) : ScreenFit() {
        init {
            ScreenFitValidator.requirePositiveSize(interactionFactorRect)
        }
    }
}
