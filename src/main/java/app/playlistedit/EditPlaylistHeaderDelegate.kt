/*
 * Shows group header icons in a list updated through DiffUtil. Each view holder gets one click
 * listener when it is created and a bind lambda that records the item it currently shows, so a tap
 * reports the id of that item.
 */
package app.playlistedit

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.model.ImageLink
import app.ui.adapter.BindingViewHolder
import app.ui.adapter.DataHolderAdapter.DiffUtilDataHolder
import app.ui.adapter.ListSubmittingAdapter
import app.ui.adapter.ModelViewHolder
import databinding.ItemEditPlaylistHeaderBinding
import playlist.EditPlaylistHeaderDiff
import playlist.EditPlaylistHeaderItem

/**
 * The strip of group headers above the playlist editor's list: each shows its group's icon, and a
 * click hands the group's id to [onItemAction] (the list scrolls to that group).
 */
class EditPlaylistHeaderDelegate(
    context: Context,
    private val onItemAction: (String) -> Unit,
) : ListSubmittingAdapter<EditPlaylistHeaderItem>(
    @Suppress("UNCHECKED_CAST")
    DiffUtilDataHolder(EditPlaylistHeaderDiff() as DiffUtil.ItemCallback<EditPlaylistHeaderItem>)
) {
    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModelViewHolder<EditPlaylistHeaderItem> =
        BindingViewHolder(ItemEditPlaylistHeaderBinding.inflate(inflater, parent, false), {}, ::bindHeader)

    /**
     * Runs once per view holder. The click listener is set here only once and reads the mutable
     * `bound`, so a recycled holder reports the id of its latest item. Until the first bind,
     * `bound` is null and a click does nothing.
     */
    private fun bindHeader(binding: ItemEditPlaylistHeaderBinding, callback: (Unit) -> Unit): (EditPlaylistHeaderItem) -> Unit {
        var bound: EditPlaylistHeaderItem? = null
        binding.root.setOnClickListener { bound?.let { onItemAction(it.id) } }
        return { item ->
            bound = item
            // A header with no icon link sets the icon's imageLink to null, so a recycled holder
            // does not keep the previous item's link.
            binding.icon.imageLink = item.iconImageLink?.let { ImageLink(link = it) }
        }
    }
}
