/*
 * Describes how a tappable surface is painted: content color and font link, corner radius,
 * elevation, optional background fill and outline, and whether a ripple is drawn. The factory
 * builds a flat style with no outline or ripple, a background that is the same in every state, and
 * disabled content dimmed to alpha 200.
 */
package app.talmeno

import android.content.res.ColorStateList
import link.Link

data class SurfaceStyle(
    val content: Content,
    val cornerRadius: Float,
    val elevation: Float = 0f,
    val background: Background?,
    val outline: Outline? = null,
    val ripple: Boolean = true
) {
    data class Content(
        val color: ColorStateListData,
        val fontLink: Link?
    ) {
        /**
         * Built once on first access, so repeated text styling reuses the same list.
         */
        val stateList: ColorStateList by lazy {
            color.createColorStateList()
        }
    }

    private val lazyHash by lazy { hashCode() }

    companion object Factory {
        fun create(
            link: Link?,
            cornerRadius: Float,
            color: Int,
            background: Int
        ): SurfaceStyle = SurfaceStyle(
            content = Content(
                color = ColorStateListData(color, androidx.core.graphics.ColorUtils.setAlphaComponent(color, 200)),
                link
            ),
            cornerRadius = cornerRadius,
            background = Background(ColorStateListData(background, background)),
            outline = null,
            ripple = false
        )
    }
}
