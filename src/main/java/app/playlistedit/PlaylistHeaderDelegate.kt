/*
 * Feeds a header list through a DiffUtilDataHolder using EditPlaylistHeaderDiff. Every row
 * inflates the header binding and is bound by PlaylistHeaderBinder, with a CardHost over this
 * adapter passed to each holder.
 */
package app.playlistedit

import playlist.EditPlaylistHeaderDiff
import playlist.EditPlaylistHeaderItem
import app.ui.adapter.BindingViewHolder
import adapter.DataHolder
import app.ui.adapter.ListSubmittingAdapter
import cards.CardHost
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemPlaylistEditPlaylistHeaderBinding

class PlaylistHeaderDelegate(
		context: Context,
		onItemAction: (String) -> Unit
) : ListSubmittingAdapter<EditPlaylistHeaderItem>(DataHolder.DiffUtilDataHolder(EditPlaylistHeaderDiff())) {

	val onItemAction: (String) -> Unit = onItemAction
	val inflater: LayoutInflater = LayoutInflater.from(context)
	/**
	 * Created once per adapter and shared by every holder.
	 */
	val clickHandler = CardHost(this, 24)

	/**
	 * viewType is ignored, so every row is inflated as a header.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val binding = ItemPlaylistEditPlaylistHeaderBinding.inflate(
				inflater,
				parent,
				false
		)
		val holder = BindingViewHolder(
				binding,
				clickHandler,
				PlaylistHeaderBinder
		)
		return holder
	}
}
