package app.album

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Smooth scroller whose computed result is always shifted by offset pixels along the axis the
 * layout manager scrolls.
 */
class OffsetSmoothScroller(
    context: Context,
    val offset: Int
) : LinearSmoothScroller(context) {

    override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
        val shift = if (layoutManager?.canScrollHorizontally() == true) offset else 0
        return super.calculateDxToMakeVisible(view, snapPreference) + shift
    }

    override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
        val shift = if (layoutManager?.canScrollVertically() == true) offset else 0
        return super.calculateDyToMakeVisible(view, snapPreference) + shift
    }
}
