/*
 * Supplies view holders for a list of playlist items of four kinds, each with its own layout and
 * binder. getItemViewType maps the item kind to a number from 1 to 4. onCreateViewHolder inflates
 * the matching layout, narrows the item to its subtype and passes the binder function to
 * bindWithActions, together with a dispatcher that runs each action against this adapter. The
 * binders then call the callback properties given to the constructor, so row actions reach the
 * caller through those properties. Only hideable playlist rows get a drag handle, which reports
 * its holder through onBindHolder.
 */
package app.playlist.manage

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemPlaylistManageGroupBinding
import app.databinding.ItemPlaylistManageGroupRemovableBinding
import app.databinding.ItemPlaylistManageHeaderBinding
import app.databinding.ItemPlaylistManageHeaderRemovableBinding
import app.list.PlaylistItem
import app.navigation2.Binding
import app.playlist.manage.bindHideableHeaderItem
import app.playlist.manage.bindHideablePlaylistItem
import app.playlist.manage.bindRemovableHeaderItem
import app.playlist.manage.bindRemovablePlaylistItem
import app.ui.adapter.BindingAdapter
import app.ui.adapter.BindingViewHolder
import app.ui.adapter.DataHolder
import app.ui.binder.bindWithActions
import app.ui.binder.narrowItem

class PlaylistManageAdapter(
    context: Context,
    dataHolder: DataHolder.DelegatingDataHolder,
    val itemSource: () -> Binding.Holder,
    val onBindHolder: (RecyclerView.ViewHolder) -> Unit,
    val onSelectAllClick: () -> Unit,
    val onItemClick: (PlaylistItem.HideablePlaylistItem) -> Unit,
    val onItemLongClick: (PlaylistItem.HideablePlaylistItem) -> Unit,
    val onFooterClick: () -> Unit,
    val onToggleChanged: (PlaylistItem.RemovablePlaylistItem) -> Unit,
    val onRemoveClick: (PlaylistItem.RemovablePlaylistItem) -> Unit
) : BindingAdapter<PlaylistItem>(dataHolder) {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Looks up the item at a position in the data holder's current list; every holder built below
     * receives this lookup.
     */
    val dragHelper = { position: Int -> this.dataHolder.items[position] }

    /**
     * The when has no else branch, so these four subtypes cover every PlaylistItem. The numbers
     * must match the branches in onCreateViewHolder; for example, a RemovablePlaylistItem gives 3
     * and gets the removable group layout.
     */
    override fun getItemViewType(position: Int): Int =
        when (dataHolder.items[position]) {
            is PlaylistItem.HideablePlaylistItem -> 1
            is PlaylistItem.HideableHeaderItem -> 2
            is PlaylistItem.RemovablePlaylistItem -> 3
            is PlaylistItem.RemovableHeaderItem -> 4
        }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val dragHelper = dragHelper
        val inflater = inflater

        // Each branch builds its holder the same way but with its own binding class and binder;
        // any view type outside 1 to 4, such as 5, throws IllegalStateException.
        return when (viewType) {
            1 -> {
                val binding = ItemPlaylistManageGroupBinding.inflate(inflater, parent, false)
                // The cast relies on getItemViewType returning 1 only for a HideablePlaylistItem.
                // The anonymous function passed to bindWithActions runs each row action on this
                // adapter.
                val binder = narrowItem(
                    { item: PlaylistItem -> item as PlaylistItem.HideablePlaylistItem },
                    bindWithActions(
                        fun(action: (PlaylistManageAdapter) -> Unit) { action(this) },
                        ::bindHideablePlaylistItem
                    )
                )
                val holder = BindingViewHolder(binding, dragHelper, binder)
                // Touching the handle hands the holder over for dragging
                binding.dragHandle.setOnTouchListener { _, event ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        // Only ACTION_DOWN reports the holder, so one touch on the handle calls
                        // onBindHolder once rather than on every move event.
                        onBindHolder(holder)
                    }
                    // Returning false leaves the event unconsumed, so the handle's other touch
                    // handling still runs.
                    false
                }
                holder
            }
            // Header rows, unlike hideable group rows, get no drag-handle listener.
            2 -> {
                val binding = ItemPlaylistManageHeaderBinding.inflate(inflater, parent, false)
                val binder = narrowItem(
                    { item: PlaylistItem -> item as PlaylistItem.HideableHeaderItem },
                    bindWithActions(
                        fun(action: (PlaylistManageAdapter) -> Unit) { action(this) },
                        ::bindHideableHeaderItem
                    )
                )
                BindingViewHolder(binding, dragHelper, binder)
            }
            3 -> {
                val binding = ItemPlaylistManageGroupRemovableBinding.inflate(inflater, parent, false)
                val binder = narrowItem(
                    { item: PlaylistItem -> item as PlaylistItem.RemovablePlaylistItem },
                    bindWithActions(
                        fun(action: (PlaylistManageAdapter) -> Unit) { action(this) },
                        ::bindRemovablePlaylistItem
                    )
                )
                BindingViewHolder(binding, dragHelper, binder)
            }
            4 -> {
                val binding = ItemPlaylistManageHeaderRemovableBinding.inflate(inflater, parent, false)
                val binder = narrowItem(
                    { item: PlaylistItem -> item as PlaylistItem.RemovableHeaderItem },
                    bindWithActions(
                        fun(action: (PlaylistManageAdapter) -> Unit) { action(this) },
                        ::bindRemovableHeaderItem
                    )
                )
                BindingViewHolder(binding, dragHelper, binder)
            }
            else -> throw IllegalStateException()
        }
    }
}
