package app.talmeno

import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BindingViewHolder
import app.ui.adapter.DiffUtilDataHolder
import app.ui.adapter.ListSubmittingAdapter
import app.view.layoutInflater
import presentation.databinding.ItemParentalAreaMenuBinding

internal class TalmeNoMenuAdapter constructor(
    private val onItemClick: (TalmeNoMenuItem) -> Unit
) : ListSubmittingAdapter<TalmeNoMenuItem>(
    DiffUtilDataHolder(MenuItemDiffCallback())
) {
    /**
     * RecyclerView attaches rows itself, so attachToParent is false; viewType is ignored and every
     * row uses one layout.
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val ret = ItemParentalAreaMenuBinding.inflate(parent.layoutInflater(), parent, false)
        // bindMenuItem sets up click handling once per holder.
        return BindingViewHolder(ret, onItemClick, ::bindMenuItem)
    }
}
