/*
 * Computes a view's pixel size synchronously from its layout params, its measured size and
 * optional padding. It returns null while either axis is still unknown, so callers can wait for
 * layout.
 */
package ui.sizing

import android.view.ViewGroup

object SizeUtils {

    /**
     * 解析传入的 view [ViewSizeResolver]的尺寸。
     *
     * 此函数接受哪个尺寸[ViewSizeResolver]的优先级如下：
     *
     * 如果设置了布局参数：
     *   a. 如果 [View.getLayoutParams] 是 [android.view.ViewGroup.LayoutParams.WRAP_CONTENT]，
     *      返回 [Dimension.Undefined]。
     *   b. 如果指定了[View.getLayoutParams]具体尺寸而不包裹内容，
     *      我们使用它。
     * 否则：
     *   c. 我们使用[View.getWidth].
     *
     * 这是一种同步方法，如果可以决定尺寸则返回，否则返回 `null`。
     */

    @JvmStatic
    fun resolveViewSize(viewSizeResolver: ViewSizeResolver<*>): Size? {
       // Missing params become -1 (MATCH_PARENT), which is never positive after padding, so the
       // measured size decides.
       val params = viewSizeResolver.view.layoutParams

        // 获取目标尺寸。
       val width = resolveDimension(
            layoutSize = params?.width ?: -1,
            measuredSize = viewSizeResolver.view.width,
            paddingSize = if (viewSizeResolver.subtractPadding) {
                viewSizeResolver.view.run { paddingLeft + paddingRight }
            } else {
                0
            }
        ) ?: return null
       // Width is resolved first, and a null there returns before height is looked at.
       val height = resolveDimension(
            layoutSize = viewSizeResolver.view.layoutParams?.height ?: -1,
            measuredSize = viewSizeResolver.view.height,
            paddingSize = if (viewSizeResolver.subtractPadding) {
                viewSizeResolver.view.run { paddingTop + paddingBottom }
            } else {
                0
            }
        ) ?: return null

        return Size(width, height)
    }

    /**
     * 确定尺寸（宽度或高度）的尺寸，优先使用 [layoutSize]、再其次 [measuredSize]，否则返回 `null`。
     */

    @JvmStatic
    fun resolveDimension(
        layoutSize: Int,
        measuredSize: Int,
        paddingSize: Int,
    ): Dimension? {
        // 如果目标有一个“包装内容”的布局参数，返回未定义尺寸。
        if (layoutSize == ViewGroup.LayoutParams.WRAP_CONTENT) return Dimension.Undefined

        // 尝试使用目标的布局尺寸。
       val layoutTarget = layoutSize - paddingSize
        // Layout size wins over measured size. With layout 200, padding 10+10 and subtraction on,
        // the result is Pixels(180) whatever the measured width.
        if (layoutTarget > 0) {
            validateTargetDimension(layoutTarget)
            return Dimension.Pixels(layoutTarget)
        }

        // 尝试使用目标上测量的尺寸。
       val measuredTarget = measuredSize - paddingSize
        // A MATCH_PARENT axis on a view not yet laid out has measured size 0, so this yields null
        // and the caller waits for a pre-draw pass.
        if (measuredTarget > 0) {
            validateTargetDimension(measuredTarget)
            return Dimension.Pixels(measuredTarget)
        }

        return null
    }

    /** A target dimension in pixels is positive (the callers have just checked it). */
    private fun validateTargetDimension(px: Int) {
        require(px > 0) { "px must be > 0." }
    }
}
