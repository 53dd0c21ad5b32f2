package release

import android.content.Context
import android.view.View

/** The height of the status bar in pixels (0 where the system has none). */
fun Context.getStatusBarHeight(): Int {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

/**
 * For a television (the callers check): the view keeps clear of the screen's edges, its start, top
 * and end padding raised to the status bar's height, keeping any larger padding it has.
 */
fun View.adjustForTv() {
    val inset = context.getStatusBarHeight()
    setPadding(maxOf(paddingLeft, inset), maxOf(paddingTop, inset), maxOf(paddingRight, inset), paddingBottom)
}
