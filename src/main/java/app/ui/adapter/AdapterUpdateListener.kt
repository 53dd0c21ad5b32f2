package app.ui.adapter

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

/**
 * Bridges holder events to the adapter. Item-level callbacks are handed to an
 * AdapterListUpdateCallback on the same adapter.
 */
class AdapterUpdateListener(private val adapter: DataHolderAdapter<Any, RecyclerView.ViewHolder>) : ListUpdateCallback, DataHolderAdapter.DataChangeListener {

    private val listUpdateCallback: AdapterListUpdateCallback = AdapterListUpdateCallback(adapter)

    override fun a(payload: Any?, position: Int, count: Int) {
        listUpdateCallback.a(payload, position, count)
    }

    override fun b(position: Int, count: Int) {
        listUpdateCallback.b(position, count)
    }

    override fun c(position: Int, count: Int) {
        listUpdateCallback.c(position, count)
    }

    override fun d(position: Int, count: Int) {
        listUpdateCallback.d(position, count)
    }

    /**
     * Whole-set changes have no positions, so the adapter refreshes everything.
     */
    override fun onDataSetChanged() {
        adapter.notifyDataSetChanged()
    }
}
