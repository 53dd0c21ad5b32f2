/*
 * Adds list submission with a completion callback to a binding adapter whose holder must be a
 * DiffUtilDataHolder.
 */
package app.ui.adapter

import app.ui.adapter.DataHolderAdapter.DiffUtilDataHolder
import app.ui.adapter.DataHolderAdapter.ObservableDataHolder

abstract class ListSubmittingAdapter<Model>(dataHolder: ObservableDataHolder<Model>) : BindingAdapter<Model>(dataHolder) {

    val diffUtilHolder: DiffUtilDataHolder<Model>
        get() {
            if (dataHolder is DiffUtilDataHolder<Model>) {
                return dataHolder
            } else {
                throw ClassCastException("${dataHolder.javaClass.simpleName ?: ""} can not be casted to ${DiffUtilDataHolder::class.java}!")
            }
        }

    fun submitList(list: List<Model>, runnable: Runnable?) {
        val diffUtilHolder = this.diffUtilHolder

        // Follows DiffUtilDataHolder.submitList, but with no listeners the runnable runs
        // synchronously right after the list is set.
        if (diffUtilHolder.listeners.isNotEmpty()) {
            diffUtilHolder.differ.submitList(list, runnable)
        } else {
            diffUtilHolder.forceSetList(list)
            runnable?.run()
        }
    }
}
