/*
 * Binds each row by passing the item at that position in the data holder's current list to the
 * view holder's bind.
 */
package app.ui.adapter

import app.ui.adapter.DataHolderAdapter.ObservableDataHolder

abstract class BindingAdapter<Model>(dataHolder: ObservableDataHolder<Model>) : DataHolderAdapter<Model, ModelViewHolder<Model>>(dataHolder) {

    override fun onBindViewHolder(holder: ModelViewHolder<Model>, position: Int) {
        holder.bind(dataHolder.getItems()[position])
    }
}
