/*
 * Sizes a LinkImageButtonView from a ButtonLayout, then copies a ButtonConstraints set onto its
 * ConstraintLayout params. The size step changes the params only when its check on height and S
 * finds a difference, and then requests a relayout. The constraint step assigns eight fields and
 * sets the params back on the view.
 */
package app.album

import androidx.constraintlayout.widget.ConstraintLayout
import layout.ButtonLayout
import model.ButtonSize
import presentation.widget.LinkImageButtonView
import units.toPx

/**
 * Moved aside from AlbumFragment's companion, lines unchanged: nothing calls layoutButton, and
 * ButtonLayout, ButtonSize and ButtonConstraints stand nowhere. Out of the build (left-out list).
 */
object AlbumFragmentInternals {
        @JvmStatic
        fun layoutButton(
            fragment: AlbumFragment,
            layout: ButtonLayout,
            view: LinkImageButtonView,
            constraints: ButtonConstraints
        ) {
            val size = layout.size
            val params = view.layoutParams as ConstraintLayout.LayoutParams
            val ratio = layout.aspectRatio
            // Relative sizes set height to 0 and S to the fraction. Fixed sizes set a pixel height
            // and S to 1.0f. Both set G to the ratio followed by ":1", so a ratio of 1.5 gives
            // "1.5:1".
            when (size) {
                is ButtonSize.Relative -> {
                    val fraction = size.fraction
                    // The check skips requestLayout when nothing it compares has changed. G is not
                    // compared, so a new ratio alone leaves the params unchanged.
                    if (params.S != fraction || params.height != 0) {
                        params.height = 0
                        params.S = fraction
                        params.G = "$ratio:1"
                        view.requestLayout()
                    }
                }
                is ButtonSize.Fixed -> {
                    // toPx turns size.dimension into pixels using the fragment's context.
                    // requireContext throws when the fragment has no context.
                    val height = toPx(size.dimension, fragment.requireContext()).toInt()
                    if (params.S != 1.0f || params.height != height) {
                        params.height = height
                        params.S = 1.0f
                        params.G = "$ratio:1"
                        view.requestLayout()
                    }
                }
            }

            val constrained = view.layoutParams as ConstraintLayout.LayoutParams
            constrained.t = constraints.startToStart
            constrained.s = constraints.startToEnd
            constrained.u = constraints.endToStart
            constrained.v = constraints.endToEnd
            constrained.i = constraints.topToTop
            constrained.j = constraints.topToBottom
            constrained.l = constraints.bottomToBottom
            constrained.k = constraints.bottomToTop
            // Assigning layoutParams back makes the view take up the new constraint fields.
            view.layoutParams = constrained
        }
}
