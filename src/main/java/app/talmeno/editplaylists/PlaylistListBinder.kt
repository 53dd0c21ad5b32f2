/*
 * Pushes a new item list into the adapter and then runs a ScrollToModelAction for that list. The
 * last scroll position is kept in refs shared across calls, so the action can skip scrolls it has
 * already made.
 */
package app.talmeno.editplaylists

import androidx.recyclerview.widget.LinearLayoutManager
import kotlin.jvm.internal.Ref
import listitems.PlaylistItemUi
import lists.ItemListHost

class PlaylistListBinder(private val fragment: EditPlaylistsFragment, private val lastPageRef: Ref.IntRef, private val lastOffsetRef: Ref.IntRef, private val layoutManager: LinearLayoutManager, private val adapter: ItemListHost) : (EditPlaylistsState.ListUi<PlaylistItemUi>, (() -> Unit)?) -> Unit {
    override fun invoke(p1: EditPlaylistsState.ListUi<PlaylistItemUi>, p2: (() -> Unit)?) {
        val action = ScrollToModelAction(fragment, p2, lastPageRef, p1, lastOffsetRef, layoutManager)
        with(adapter.listController) {
            val callback = Runnable(action)
            // If items are already shown, the list goes through the differ, and the scroll waits
            // until the diff has been committed. If nothing is shown yet, the list is set directly
            // and the scroll runs at once.
            when (items.isNotEmpty()) {
                true -> listDiffer.submitList(p1.items, callback)
                else -> {
                    forceSetList(p1.items)
                    callback.run()
                }
            }
        }
    }
}
