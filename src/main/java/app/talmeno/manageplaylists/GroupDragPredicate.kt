/*
 * Decides which rows of the playlist group list can be dragged. It reads the group item bound to a
 * row's view holder and allows a drag only for hideable groups.
 */
package app.talmeno.manageplaylists

import androidx.recyclerview.widget.RecyclerView
import app.list.DragAndDropList
import app.ui.adapter.BindingViewHolder
import app.list.GroupListItem as PlaylistGroupItem

class GroupDragPredicate : DragAndDropList.DragPredicate<PlaylistGroupItem> {
    override fun isDraggable(viewHolder: RecyclerView.ViewHolder): Boolean {
        val item = getItemModel(viewHolder)
        // A row that is not a BindingViewHolder, or that has no group item tagged on its root,
        // gives null and so is never draggable.
        return item?.let { isDraggableItem(it) } == true
    }

    override fun isDraggableItem(model: PlaylistGroupItem): Boolean {
        return model is PlaylistGroupItem.HideableGroup
    }

    fun getItemModel(viewHolder: RecyclerView.ViewHolder): PlaylistGroupItem? {
        val holder = viewHolder as? BindingViewHolder<*, *, *>
        // the bound item is kept as a tag on the item's root view
        return holder?.binding?.root?.getTag(2131428440) as? PlaylistGroupItem
    }
}
