/*
 * Reports the grid's scroll position to the fragment's view model on every scroll event, as an
 * item id plus a pixel offset. For a leanback HorizontalGridView it uses the selected position
 * with an offset of 0. Otherwise it takes the focused child of the given layout manager, or
 * failing that the first visible child of the RecyclerView's GridLayoutManager, and sends that
 * child's left edge minus the start padding. A missing child, or a position with no item in the
 * adapter's data, ends the call without sending anything.
 */
package app.grid.flow

import presentation.feature.grid.GridFragment
import release.grid.ReleaseGridAdapter
import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridScrollListener(
    private val gridLayout: ReleaseGridAdapter,
    private val fragment: GridFragment,
    private val layoutManager: RecyclerView.LayoutManager,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (recyclerView is HorizontalGridView) {
            val itemUiModel = gridLayout.dataHolder.getItems().getOrNull(recyclerView.selectedPosition) ?: return
            fragment.gridViewModel.scrollTo(itemUiModel.releaseState.id, 0)
        } else {
            val child = layoutManager.focusedChild
                ?: (recyclerView.layoutManager as GridLayoutManager).run {
                    findViewByPosition(findFirstVisibleItemPosition())
                } ?: return
            val itemUiModel = gridLayout.dataHolder.getItems().getOrNull(layoutManager.getPosition(child)) ?: return
            // For example, a child left of 150 with paddingStart 48 sends an offset of 102.
            fragment.gridViewModel.scrollTo(itemUiModel.releaseState.id, child.left - recyclerView.paddingStart)
        }
    }
}
