/*
 * Moves each item's seam view along the scroll axis in proportion to the item's position, giving a
 * parallax effect. For positions within -2 to 2, it finds the item's BackgroundViewHolder through
 * the adapter's recyclerView. It hides the seam in the settled case or when no seam page was
 * tagged on bind, and otherwise translates and shows it. The axis follows the layout manager's
 * orientation.
 */
package background

import app.album.page.AlbumPageSeam
import android.view.View
import androidx.core.view.marginBottom
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.core.view.marginTop
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import mathutil.MathUtils
import kotlin.math.roundToInt

object SeamParallaxTransformer : (RecyclerView, LinearLayoutManager, BackgroundAdapter, View, Float, Float) -> Unit {

    override fun invoke(
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager,
        adapter: BackgroundAdapter,
        itemView: View,
        position: Float,
        offset: Float
    ) {
        // Items more than two positions away are left as they are.
        if (position < -2f || position > 2f) {
            return
        }

        val holder = adapter.recyclerView?.getChildViewHolder(itemView) as BackgroundViewHolder? ?: return

        val binding = holder.binding ?: return

        val seam = binding.seam ?: return

        // Example: position 0.3 and offset -0.2 both round to 0, so the seam hides; at position
        // 1.2 and offset 0.8 both round to 1, which is above 0, so the seam is translated.
        if (offset.roundToInt() == position.roundToInt() && offset.roundToInt() <= 0) {
            seam.visibility = View.INVISIBLE
            return
        }

        val seamModel = seam.getTag(R.id.data_tag) as AlbumPageSeam?

        if (seamModel == null) {
            seam.visibility = View.INVISIBLE
            return
        }

        val offsetFactor = layoutManager.orientation

        val factor = seamModel.parallaxFactor.value

        // Item extent along the scroll axis, including its margins.
        val orientationOffset = itemView.run {
            when (offsetFactor) {
                RecyclerView.HORIZONTAL -> {
                    width + marginStart + marginEnd
                }
                else -> {
                    height + marginTop + marginBottom
                }
            }
        }

        val size = orientationOffset.toFloat()

        // Example: a 1000 px wide item with 20 px margins on each side gives a size of 1040,
        // passed as size times factor with a shift of -520.
        val translation = MathUtils.scaleAndShift(
            position,
            0.5f,
            size * factor,
            -size / 2
        )

        val translationX: Float
        val translationY: Float

        when (offsetFactor) {
            RecyclerView.HORIZONTAL -> {
                translationX = translation
                translationY = 0f
            }
            else -> {
                translationX = 0f
                translationY = translation
            }
        }

        seam.translationX = translationX
        seam.translationY = translationY
        seam.visibility = View.VISIBLE
    }
}
