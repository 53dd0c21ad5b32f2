package app.playlistedit

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import app.model.ImageLink
import app.model.Template
import app.navigation2.Binding
import app.talmeno.applyGroupStyle
import app.talmeno.applyImageTint
import app.talmeno.applyTextStyle
import app.ui.adapter.BindingViewHolder
import app.ui.adapter.DataHolderAdapter.DiffUtilDataHolder
import app.ui.adapter.ListSubmittingAdapter
import app.ui.adapter.ModelViewHolder
import databinding.ItemEditPlaylistBinding
import playlist.EditPlaylistItem
import playlist.PlaylistItemDiff

/**
 * The rows of the playlist editor (EditPlaylistsFragment): a group row (its icon and title, the
 * title clickable when it may be renamed, a button that adds all its releases or removes them),
 * a release row (checked when the release is in the edited group; a click adds or removes it) and
 * a group's empty text. Rows take the page style that [styleGetter] gives when they are bound.
 */
class EditPlaylistItemListAdapter(
    context: Context,
    private val styleGetter: () -> Binding.Holder?,
    private val clickGroupAction: (EditPlaylistItem.PlaylistItemUiModel) -> Unit,
    private val clickTitle: (EditPlaylistItem.PlaylistItemUiModel) -> Unit,
    private val clickRelease: (EditPlaylistItem.CheckedItem) -> Unit,
) : ListSubmittingAdapter<EditPlaylistItem>(
    @Suppress("UNCHECKED_CAST")
    DiffUtilDataHolder(PlaylistItemDiff() as DiffUtil.ItemCallback<EditPlaylistItem>)
) {
    private val inflater = LayoutInflater.from(context)

    /** The adapter whose rows the list shows (this one). */
    val listAdapter: EditPlaylistItemListAdapter get() = this

    fun currentList(): List<EditPlaylistItem> = dataHolder.getItems()

    /** A new page style: every row is bound again. */
    @SuppressLint("NotifyDataSetChanged")
    fun notifyStyleChanged() = notifyDataSetChanged()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModelViewHolder<EditPlaylistItem> =
        BindingViewHolder(ItemEditPlaylistBinding.inflate(inflater, parent, false), {}, ::bindRow)

    private fun bindRow(binding: ItemEditPlaylistBinding, callback: (Unit) -> Unit): (EditPlaylistItem) -> Unit {
        var bound: EditPlaylistItem? = null
        binding.actionBtn.setOnClickListener { (bound as? EditPlaylistItem.PlaylistItemUiModel)?.let(clickGroupAction) }
        val click = View.OnClickListener {
            when (val item = bound) {
                // The box keeps the bound state; the new one comes with the next list.
                is EditPlaylistItem.CheckedItem -> {
                    binding.checkView.isChecked = item.isChecked
                    clickRelease(item)
                }
                is EditPlaylistItem.PlaylistItemUiModel -> if (item.titleEditable) clickTitle(item)
                else -> Unit
            }
        }
        binding.root.setOnClickListener(click)
        binding.title.setOnClickListener(click)
        binding.checkView.setOnClickListener(click)
        return { item ->
            bound = item
            when (item) {
                is EditPlaylistItem.PlaylistItemUiModel -> {
                    binding.checkView.isVisible = false
                    binding.icon.isVisible = true
                    binding.icon.imageLink = item.iconLink?.let { ImageLink(link = it) }
                    binding.title.template = Template(text = item.title)
                    binding.actionBtn.isVisible = item.actionType != EditPlaylistItem.PlaylistItemUiModel.ActionType.NONE
                    binding.actionBtn.setImageResource(
                        if (item.actionType == EditPlaylistItem.PlaylistItemUiModel.ActionType.REMOVE_ALL) {
                            android.R.drawable.ic_delete
                        } else {
                            android.R.drawable.ic_input_add
                        }
                    )
                }
                is EditPlaylistItem.CheckedItem -> {
                    binding.checkView.isVisible = true
                    binding.checkView.isChecked = item.isChecked
                    binding.icon.isVisible = false
                    binding.title.template = item.title
                    binding.actionBtn.isVisible = false
                }
                is EditPlaylistItem.PlaylistReleaseUiModel -> {
                    binding.checkView.isVisible = false
                    binding.icon.isVisible = false
                    binding.title.template = item.text
                    binding.actionBtn.isVisible = false
                }
            }
            styleGetter()?.let { style ->
                style.applyGroupStyle(binding.root)
                style.applyTextStyle(binding.title)
                style.applyImageTint(binding.actionBtn)
            }
        }
    }
}
