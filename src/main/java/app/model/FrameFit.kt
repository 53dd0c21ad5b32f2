/*
 * Describes how a frame is fitted: a rectangle with a scale mode, either as a fixed aspect ratio
 * or as a fixed size, or Identity with no rectangle. Both sized variants check their rectangle
 * when built, and both expose scaleMode through HasScaleMode so callers can read it without
 * telling them apart.
 */
package app.model

import android.os.Parcelable
import app.background.Rectangle
import kotlinx.parcelize.Parcelize

sealed class FrameFit : Parcelable {
    interface HasScaleMode {
        val scaleMode: ScreenFit
    }

    @Parcelize
    data class FixedAspectRatio(
        val frameRect: Rectangle,
        override val scaleMode: ScreenFit,
    ) : FrameFit(), HasScaleMode {
        init {
            frameRect.validatePositive()
        }
    }

    @Parcelize
    data class FixedSize(
        val frameRect: Rectangle,
        override val scaleMode: ScreenFit,
    ) : FrameFit(), HasScaleMode {
        init {
            frameRect.validatePositive()
        }
    }

    @Parcelize
    object Identity : FrameFit()

    /**
     * Throws IllegalArgumentException when width or height is zero or negative; for example, a
     * 0-by-10 rectangle fails the width check.
     */
    protected fun Rectangle.validatePositive() {
        require(width > 0) { "Rectangle $this must have positive width" }
        require(height > 0) { "Rectangle $this must have positive height" }
    }
}
