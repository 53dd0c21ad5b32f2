/*
 * Adapts the playlist manager's four item kinds to two row layouts: hideable and removable groups
 * share the group row, and the two header kinds share the header row. For each holder a bind
 * function installs its click listeners once, and those listeners read the row's current item from
 * the root view's tag when they fire. It then returns a lambda that stores each newly bound item
 * in that tag before filling the views, so a recycled row reports the item it now shows. The page
 * style is read again on every bind.
 */
package presentation.feature.parentalarea.manageplaylists.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.list.GroupListItem
import app.model.ImageLink
import app.navigation2.Binding
import app.talmeno.applyGroupStyle
import app.talmeno.applyImageTint
import app.talmeno.applySwitchColors
import app.ui.adapter.BindingAdapter
import app.ui.adapter.BindingViewHolder
import app.ui.adapter.DataHolderAdapter.ObservableDataHolder
import app.ui.adapter.ModelViewHolder
import eu.calmenix.mediabox.R
import eu.calmenix.mediabox.presentation.databinding.ItemManagePlaylistsGroupBinding
import eu.calmenix.mediabox.presentation.databinding.ItemManagePlaylistsHeaderBinding

/**
 * The rows of the playlist manager (ManagePlaylistsFragment): the hideable groups (dragged by their
 * handle) under their header, the removable groups under theirs. A group's switch and a header's
 * reset button report to the view model; each row keeps its item under R.id.playlist_group_item on
 * its root, where the drag predicate reads it. Rows take the page style that [styleGetter] gives
 * when they are bound ([refresh] rebinds them all).
 */
class PlaylistGroupItemListAdapter(
    context: Context,
    dataHolder: ObservableDataHolder<GroupListItem>,
    private val styleGetter: () -> Binding.Holder?,
    private val startDrag: (RecyclerView.ViewHolder) -> Unit,
    private val clickReset: () -> Unit,
    private val clickPlaylist: (GroupListItem.HideableGroup) -> Unit,
    private val clickEditPlaylist: (GroupListItem.HideableGroup) -> Unit,
    private val clickRemovableReset: () -> Unit,
    private val clickRemovablePlaylist: (GroupListItem.RemovableGroup) -> Unit,
    private val clickRemovableEditPlaylist: (GroupListItem.RemovableGroup) -> Unit,
) : BindingAdapter<GroupListItem>(dataHolder) {

    private val inflater = LayoutInflater.from(context)

    /**
     * Rebinding every row is what carries a changed page style to rows already on screen, since
     * the style is only applied while binding.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refresh() = notifyDataSetChanged()

    /**
     * Hideable and removable groups use distinct numbers even though they share a layout, so
     * RecyclerView keeps their holders in separate recycling pools. The same holds for the two
     * header kinds.
     */
    override fun getItemViewType(position: Int): Int = when (dataHolder.getItems()[position]) {
        is GroupListItem.HideableGroup -> 1
        is GroupListItem.Header -> 2
        is GroupListItem.RemovableGroup -> 3
        is GroupListItem.PlaylistGroupItem -> 4
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModelViewHolder<GroupListItem> = when (viewType) {
        1, 3 -> {
            // The holder's callback is a no-op; every action of the row goes through the
            // constructor's click lambdas instead.
            val holder = BindingViewHolder(ItemManagePlaylistsGroupBinding.inflate(inflater, parent, false), {}, ::bindGroup)
            // Only a hideable group's handle picks the row up.
            holder.binding.dragHandle.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) startDrag(holder)
                // Returning false leaves the touch unconsumed, so the handle's own touch handling
                // still runs after the drag has started.
                false
            }
            holder
        }
        2, 4 -> BindingViewHolder(ItemManagePlaylistsHeaderBinding.inflate(inflater, parent, false), {}, ::bindHeader)
        else -> throw IllegalArgumentException("view type $viewType")
    }

    /**
     * Returns null for a row that has not been bound yet or whose tag holds something else. The
     * listeners then do nothing.
     */
    private fun View.item(): GroupListItem? = getTag(R.id.playlist_group_item) as? GroupListItem

    private fun bindGroup(binding: ItemManagePlaylistsGroupBinding, callback: (Unit) -> Unit): (GroupListItem) -> Unit {
        // The switch keeps showing the bound state; the new one comes with the next list.
        val click = View.OnClickListener {
            // The item is looked up when the click happens rather than captured, because this
            // listener outlives the items bound to the row.
            when (val item = binding.root.item()) {
                is GroupListItem.HideableGroup -> {
                    binding.checkView.isChecked = item.selected
                    clickPlaylist(item)
                }
                is GroupListItem.RemovableGroup -> {
                    binding.checkView.isChecked = item.selected
                    clickRemovablePlaylist(item)
                }
                else -> Unit
            }
        }
        // The row and its switch share one listener, so tapping anywhere on the row acts like
        // tapping the switch.
        binding.root.setOnClickListener(click)
        binding.checkView.setOnClickListener(click)
        binding.editBtn.setOnClickListener {
            when (val item = binding.root.item()) {
                is GroupListItem.HideableGroup -> clickEditPlaylist(item)
                is GroupListItem.RemovableGroup -> clickRemovableEditPlaylist(item)
                else -> Unit
            }
        }
        // The tag is set before the views are filled, so a click during or after binding already
        // sees the new item.
        return { item ->
            binding.root.setTag(R.id.playlist_group_item, item)
            when (item) {
                is GroupListItem.HideableGroup ->
                    binding.bindGroup(item.name, item.imageLink, item.selected, item.selectable, draggable = true)
                is GroupListItem.RemovableGroup ->
                    binding.bindGroup(item.name, item.imageLink, item.selected, item.selectable, draggable = false)
                else -> Unit
            }
        }
    }

    private fun ItemManagePlaylistsGroupBinding.bindGroup(
        name: app.model.PostProcessing,
        imageLink: link.Link?,
        selected: Boolean,
        selectable: Boolean,
        draggable: Boolean,
    ) {
        title.template = name
        icon.imageLink = imageLink?.let { ImageLink(link = it) }
        // A group without an image gives its slot to the title.
        icon.isVisible = imageLink != null
        checkView.isChecked = selected
        // Editing is offered only for a selectable group.
        editBtn.isVisible = selectable
        // A removable group binds with draggable false, so its handle is hidden and cannot start a
        // drag.
        dragHandle.isVisible = draggable
        // When styleGetter gives null, nothing resets the row's colors, so a recycled row keeps
        // the style it last received.
        styleGetter()?.let { style ->
            style.applyGroupStyle(root)
            style.applySwitchColors(checkView)
            style.applyImageTint(editBtn)
            style.applyImageTint(dragHandle)
        }
    }

    private fun bindHeader(binding: ItemManagePlaylistsHeaderBinding, callback: (Unit) -> Unit): (GroupListItem) -> Unit {
        // A Header's button resets the hideable section, and a PlaylistGroupItem's button resets
        // the removable section.
        binding.actionBtn.setOnClickListener {
            when (binding.root.item()) {
                is GroupListItem.Header -> clickReset()
                is GroupListItem.PlaylistGroupItem -> clickRemovableReset()
                else -> Unit
            }
        }
        return { item ->
            binding.root.setTag(R.id.playlist_group_item, item)
            when (item) {
                is GroupListItem.Header -> {
                    binding.title.template = item.title
                    // The reset button shows only in RESET mode. In any other mode the header is
                    // just a title.
                    binding.actionBtn.isVisible = item.mode == GroupListItem.Header.Mode.RESET
                }
                is GroupListItem.PlaylistGroupItem -> {
                    binding.title.template = item.title
                    // This is the same rule as for Header, read from resetMode instead.
                    binding.actionBtn.isVisible = item.resetMode == GroupListItem.PlaylistGroupItem.ResetMode.RESET
                }
                else -> Unit
            }
            // The style is applied on every bind, after the content, so it also reaches rows that
            // were recycled.
            styleGetter()?.let { style ->
                style.applyGroupStyle(binding.root)
                style.applyImageTint(binding.actionBtn)
            }
        }
    }
}
