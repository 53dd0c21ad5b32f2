/*
 * Shows parental area menu items in a list, comparing updates with MenuItemDiffCallback, whose
 * contents check is full equality.
 */
package app.talmeno

import android.view.ViewGroup
import app.ui.adapter.BindingViewHolder
import app.ui.adapter.DataHolderAdapter.DiffUtilDataHolder
import app.ui.adapter.ListSubmittingAdapter
import app.ui.adapter.ModelViewHolder
import app.di5.layoutInflater
import presentation.databinding.ItemParentalAreaMenuBinding

internal class TalmeNoMenuAdapter constructor(
    private val onItemClick: (TalmeNoMenuItem) -> Unit
) : ListSubmittingAdapter<TalmeNoMenuItem>(
    DiffUtilDataHolder(MenuItemDiffCallback())
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModelViewHolder<TalmeNoMenuItem> {
        val ret = ItemParentalAreaMenuBinding.inflate(parent.layoutInflater, parent, false)
        // Each holder gets its own inflated row, the click handler and bindMenuItem, which sets
        // the row up once and returns the per-item binder.
        return BindingViewHolder(ret, onItemClick, ::bindMenuItem)
    }
}
