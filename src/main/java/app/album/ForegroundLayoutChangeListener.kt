/*
 * Re-runs the foreground-to-background sync after any layout change by calling the scroll listener
 * with zero deltas, so positions are recomputed when sizes change without a scroll.
 */
package app.album

import android.view.View
import presentation.feature.album.foreground.ForegroundRecyclerView

class ForegroundLayoutChangeListener(
    val listener: ForegroundScrollListener,
    val foregroundView: ForegroundRecyclerView
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        l: Int,
        t: Int,
        r: Int,
        b: Int,
        oldL: Int,
        oldT: Int,
        oldR: Int,
        oldB: Int
    ) {
        listener.onScrolled(foregroundView, 0, 0)
    }
}
