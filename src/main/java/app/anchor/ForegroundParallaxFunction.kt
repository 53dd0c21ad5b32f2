/*
 * Fades and shifts the children of a foreground page's AnchorLayout according to viewFactor, the
 * page's distance from the current position in a RecyclerView. It takes the size of one page from
 * the recycler's first child, margins included, along the layout manager's scroll axis. For each
 * anchor child it sets an alpha and a translation along that axis, scaled by the child's
 * ParallaxFactor tag. Values are written through observedValue delegates bound to Animation
 * properties, not set on the view directly.
 */
package app.anchor

import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.animation2.Animation
import app.animation2.observedValue
import app.model.ParallaxFactor
import presentation.widget.layout.AnchorLayout
import kotlin.jvm.functions.Function5
import kotlin.math.abs

object ForegroundParallaxFunction : Function5<RecyclerView, LinearLayoutManager, View, Float, Float, Unit> {

    override fun invoke(
        recyclerView: RecyclerView, layoutManager: LinearLayoutManager,
        view: View, viewFactor: Float, computing: Float
    ) {
        // Factors up to 2 inclusive on either side are still processed, so a page two positions
        // away is updated.
        if (viewFactor < -2 || viewFactor > 2) {
            /* too far away to need to show parallax */
            return
        }
        // The page size is read from child 0 further down, so a recycler with no children would
        // have nothing to measure.
        if (recyclerView.childCount == 0) return
        // The page view must be a ViewGroup whose first child is an AnchorLayout; any other layout
        // throws ClassCastException.
        val viewGroup: ViewGroup = if (view !is ViewGroup) {
            throw ClassCastException("${view.javaClass.simpleName} can not be casted to ${ViewGroup::class.java}!")
        } else view
        val anchor: AnchorLayout = viewGroup.getChildAt(0).let {
            if (it !is AnchorLayout) {
                throw ClassCastException("${it?.javaClass?.simpleName.orEmpty()} can not be casted to ${AnchorLayout::class.java}!")
            } else it
        }
        /* a child of the recycler view gives the size of one page */
        val otherView = recyclerView[0]
        // For example, a horizontal child 1000 wide with start and end margins of 20 gives 1040.
        // Without MarginLayoutParams the margins count as 0.
        val otherViewDimension = if (layoutManager.orientation == LinearLayoutManager.HORIZONTAL) {
            otherView.width + ((otherView.layoutParams as? ViewGroup.MarginLayoutParams)
                ?.let { it.marginStart + it.marginEnd } ?: 0)
        } else {
            otherView.height + ((otherView.layoutParams as? ViewGroup.MarginLayoutParams)
                ?.let { it.topMargin + it.bottomMargin } ?: 0)
        }
        val anchorChildCount = anchor.childCount
        for (i in 0 until anchorChildCount)  {
            anchor.getChildAt(i).also { childView: View ->
                /* bind child view properties to their animations */
                var propertyTranslationX by observedValue(childView, 2131428447, Animation.translationX)
                var propertyTranslationY by observedValue(childView, 2131428448, Animation.translationY)
                // With viewFactor 0.95, the alpha assignment below gives 1 - (0.95 - 0.9) * 10 =
                // 0.5. At 0.9 or less alpha stays 1, and at 1 or beyond it is 0.
                var propertyAlpha by observedValue(childView, 2131428446, Animation.alpha)
                /* fades out while the distance goes from 0.9 to 1.0 */
                propertyAlpha = 1f - (abs(viewFactor).coerceAtLeast(0.9f).coerceAtMost(1f) - 0.9f) * 10f
                val parallaxFactor = childView.getTag(R.id.parallaxFactor) as? ParallaxFactor
                // For example, a factor of 0.5 at viewFactor -1 with a page size of 1040 gives
                // -520. Children without the tag do not move.
                val offset: Float = if (parallaxFactor != null) {
                    parallaxFactor.value * viewFactor * otherViewDimension
                } else {
                    0f
                }
                // Only the scroll axis gets the offset; the other translation is reset to 0.
                propertyTranslationX =
                    if (layoutManager.orientation != LinearLayoutManager.HORIZONTAL) 0f else offset
                propertyTranslationY =
                    if (layoutManager.orientation != LinearLayoutManager.HORIZONTAL) offset else 0f
            }
        }
    }

}
