package app.album

import background.BackgroundAdapter
import androidx.recyclerview.widget.RecyclerView

/** On any positive scroll, asks the background adapter to update its priorities and resumed pages. */
class ScrollListener(private val itemPresenter: BackgroundAdapter) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only rightward or downward movement refreshes; negative or zero deltas never do.
        if (dx > 0 || dy > 0) {
            itemPresenter.updatePriorityOffsets()
        }
    }
}
