/*
 * Relays list change events to a RecyclerView adapter. Inserts, removals, moves and changes of
 * item ranges go through AdapterListUpdateCallback, which turns them into the adapter's matching
 * notify calls. A whole-data-set change calls notifyDataSetChanged directly. DataHolderAdapter
 * creates one of these for itself and registers it with its data holder.
 */
package app.ui.adapter

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

class AdapterUpdateListener(private val adapter: DataHolderAdapter<Any, RecyclerView.ViewHolder>) : ListUpdateCallback, DataHolderAdapter.DataChangeListener {

    private val listUpdateCallback: AdapterListUpdateCallback = AdapterListUpdateCallback(adapter)

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        listUpdateCallback.onChanged(position, count, payload)
    }

    override fun onInserted(position: Int, count: Int) {
        listUpdateCallback.onInserted(position, count)
    }

    override fun onMoved(position: Int, count: Int) {
        listUpdateCallback.onMoved(position, count)
    }

    override fun onRemoved(position: Int, count: Int) {
        listUpdateCallback.onRemoved(position, count)
    }

    override fun onDataSetChanged() {
        adapter.notifyDataSetChanged()
    }
}
