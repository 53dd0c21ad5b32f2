package app.cutout.inset

import android.graphics.Rect

// Shifts a rect left and up by the given offsets.
class CutoutInsetMapper(
    private val insetLeft: Int,
    private val insetTop: Int,
) : (Rect) -> Rect {
    /**
     * Returns a new Rect, so the input is untouched; (30,40,50,60) with insets 10,20 gives
     * (20,20,40,40).
     */
    override fun invoke(rect: Rect): Rect = Rect(
        rect.left - insetLeft,
        rect.top - insetTop,
        rect.right - insetLeft,
        rect.bottom - insetTop,
    )
}
