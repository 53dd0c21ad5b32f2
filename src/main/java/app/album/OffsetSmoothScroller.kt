package app.album

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Smooth scroller whose computed result is always shifted by offset pixels.
 */
class OffsetSmoothScroller(
    context: Context,
    val offset: Int
) : LinearSmoothScroller(context) {

    override fun h(view: View, snapPreference: Int): Int {
        return super.h(view, snapPreference) + offset
    }
}
