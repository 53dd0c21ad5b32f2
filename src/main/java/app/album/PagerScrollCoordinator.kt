package app.album

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import presentation.feature.album.background.BackgroundLayoutManager

/**
 * Keeps the album's background pager under its foreground pager: each scroll of the foreground moves
 * the background to the same page and offset (the two pagers lay their pages out at the same size), and
 * when the foreground settles the page nearest the middle is handed to [onPageSelected].
 */
class PagerScrollCoordinator(
    private val foregroundPager: RecyclerView,
    private val backgroundPager: RecyclerView,
    private val backgroundLayoutManager: BackgroundLayoutManager,
    private val onPageSelected: (Int) -> Unit,
) : RecyclerView.OnScrollListener() {

    private var selected = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        sync()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) select()
    }

    /** Moves the background to the foreground's first visible page and its offset. */
    fun sync() {
        val manager = foregroundPager.layoutManager as? LinearLayoutManager ?: return
        val position = manager.findFirstVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION || backgroundPager.adapter?.itemCount ?: 0 <= position) return
        val view = manager.findViewByPosition(position) ?: return
        val offset = if (manager.orientation == LinearLayoutManager.HORIZONTAL) view.left else view.top
        backgroundLayoutManager.scrollToPositionWithOffset(position, offset)
        if (selected == RecyclerView.NO_POSITION) select()
    }

    /** Hands on the page whose middle is nearest the pager's middle, when it changed. */
    private fun select() {
        val manager = foregroundPager.layoutManager as? LinearLayoutManager ?: return
        val horizontal = manager.orientation == LinearLayoutManager.HORIZONTAL
        val middle = (if (horizontal) foregroundPager.width else foregroundPager.height) / 2
        var best = RecyclerView.NO_POSITION
        var bestDistance = Int.MAX_VALUE
        for (index in 0 until foregroundPager.childCount) {
            val child = foregroundPager.getChildAt(index)
            val childMiddle = if (horizontal) (child.left + child.right) / 2 else (child.top + child.bottom) / 2
            val distance = kotlin.math.abs(childMiddle - middle)
            if (distance < bestDistance) {
                bestDistance = distance
                best = foregroundPager.getChildAdapterPosition(child)
            }
        }
        if (best != RecyclerView.NO_POSITION && best != selected) {
            selected = best
            onPageSelected(best)
        }
    }
}
