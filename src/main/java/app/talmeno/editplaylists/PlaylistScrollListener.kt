/*
 * While the item list scrolls, keeps the view model's selection on the first item visible at the
 * top of the list.
 */
package app.talmeno.editplaylists

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.playlistedit.EditPlaylistItemListAdapter

class PlaylistScrollListener(private val layoutManager: LinearLayoutManager, private val adapterHolder: EditPlaylistItemListAdapter, private val fragment: EditPlaylistsFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val pos = layoutManager.findFirstVisibleItemPosition()
        // Leaves early if there is no visible position or no laid-out view at it, as during
        // layout.
        layoutManager.findViewByPosition(pos) ?: return
        val adapter = adapterHolder.listAdapter
        val currentList = adapter.currentList()
        // getOrNull covers a position outside the adapter's current list, such as -1, without
        // throwing.
        val selectedItem = currentList.getOrNull(pos) ?: return
        fragment.viewModel.selectItem(selectedItem)
    }
}
