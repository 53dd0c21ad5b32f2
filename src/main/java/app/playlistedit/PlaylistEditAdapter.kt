/*
 * Drives the playlist-edit RecyclerView over a DelegatingDataHolder of EditPlaylistItem.
 * getItemViewType maps each item subtype to an integer code, and onCreateViewHolder turns that
 * code into a row. For each code it inflates a binding, composes a per-row callback with the
 * matching binder object, and extends the result with a further binder. Each holder is then
 * wrapped in a BindingViewHolder that shares the adapter's single dragListener. Only the code-1
 * row also gets a touch listener on its drag handle.
 */
package app.playlistedit

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import playlist.EditPlaylistItem
import adapter.DataHolder
import app.ui.adapter.DataHolderAdapter
import app.ui.adapter.BindingViewHolder
import binders.composeBinder
import binders.extendBinder
import ui.DispatchFunction
import editstate.EditState
import callbacks.ReleaseItemCallback
import handlers.PlaylistItemCallback
import model.LabelItemCallback
import fragments.EditPlaylistsFragment
import functions.SecondaryBinder
import lambdas.TrailingBinder
import databinding.ItemPlaylistEditPlaylistBinding
import databinding.ItemPlaylistEditReleaseBinding
import databinding.ItemPlaylistEditLabelBinding

class PlaylistEditAdapter(
	context: Context,
	dataHolder: DataHolder.DelegatingDataHolder<EditPlaylistItem>,
	onHeaderAction: () -> EditState.Snapshot,
	onItemBound: (RecyclerView.ViewHolder) -> Unit,
	onTitleClick: (String) -> Unit,
	onArtistClick: (String) -> Unit,
	onLabelClick: (String) -> Unit,
	onReleaseClick: (String) -> Unit,
) : DataHolderAdapter<EditPlaylistItem>(dataHolder) {
	
	/**
	 * The constructor lambdas are kept as public properties; the per-row callbacks built below are
	 * handed the adapter itself.
	 */
	val onHeaderAction: () -> EditState.Snapshot = onHeaderAction
	val onItemBound: (RecyclerView.ViewHolder) -> Unit = onItemBound
	val onTitleClick: (String) -> Unit = onTitleClick
	val onArtistClick: (String) -> Unit = onArtistClick
	val onLabelClick: (String) -> Unit = onLabelClick
	val onReleaseClick: (String) -> Unit = onReleaseClick
	
	val inflater: LayoutInflater = LayoutInflater.from(context)
	/**
	 * Built once per adapter and passed to every holder it creates.
	 */
	val dragListener = DispatchFunction(this, 21)
	
	/**
	 * The codes must match the branches in onCreateViewHolder: CheckedItem gets the release
	 * binding, and PlaylistReleaseUiModel gets the label binding. The when has no else, so a new
	 * EditPlaylistItem subtype fails to compile until it gets a code.
	 */
	override fun getItemViewType(position: Int): Int = when (dataHolder.items[position]) {
		is EditPlaylistItem.PlaylistItemUiModel -> 2
		is EditPlaylistItem.CheckedItem -> 1
		is EditPlaylistItem.PlaylistReleaseUiModel -> 3
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		
		// Any code other than 1, 2 or 3 throws IllegalStateException.
		return when (viewType) {
			2 -> {
				val viewHolder = ItemPlaylistEditPlaylistBinding.inflate(inflater,
					parent,
					false)
				// The callback gets the binding and this adapter, and PlaylistItemBinder supplies
				// the click wiring.
				val binder = composeBinder(PlaylistItemCallback(9, viewHolder, this), PlaylistItemBinder)

				val dispatcher = extendBinder(SecondaryBinder(4), binder)
				BindingViewHolder(
					viewHolder,
					dragListener,
					dispatcher
				)
			}
			1 -> {
				val viewHolder = ItemPlaylistEditReleaseBinding.inflate(
					inflater,
					parent,
					false
				)
				val binder = composeBinder(ReleaseItemCallback(6, viewHolder, this), PlaylistReleaseBinder)
				val dispatcher = extendBinder(EditPlaylistsFragment(5), binder)
				val holder = BindingViewHolder(
						viewHolder,
						dragListener,
						dispatcher
				)

				// The listener takes the finished holder, so it can only be attached after the
				// BindingViewHolder exists.
				viewHolder.dragRelease.setOnTouchListener(PlaylistTouchListener(viewHolder, this, holder))
				holder
			}
			3 -> {
				val viewHolder = ItemPlaylistEditLabelBinding.inflate(
						inflater,
						parent,
					false
				)
				val binder = composeBinder(LabelItemCallback(5, viewHolder, this), PlaylistLabelBinder)

				val dispatcher = extendBinder(TrailingBinder(9), binder)
				BindingViewHolder(
					viewHolder,
					dragListener,
					dispatcher
				)
			}
			else -> throw IllegalStateException()
		}
	}
}
