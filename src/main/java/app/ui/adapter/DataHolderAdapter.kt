/*
 * Connects a RecyclerView adapter to an observable holder of its items. On construction the
 * adapter registers an AdapterUpdateListener with its holder, so the holder's ListenerDispatcher,
 * which fans each event out to every registered listener, drives the adapter's notify calls.
 * DiffUtilDataHolder feeds that dispatcher from an AsyncListDiffer, and SimpleDataHolder exposes a
 * list it is given. DelegatingDataHolder forwards to a swappable source and moves its own
 * dispatcher onto that source. Item count and bound items are read through the holder's getItems.
 */
package app.ui.adapter

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

abstract class DataHolderAdapter<M, VH : RecyclerView.ViewHolder>(dataHolder: ObservableDataHolder<M>) : RecyclerView.Adapter<VH>() {

    /**
     * Exposed only as a DataSource, so outside code sees getItems and removeListener but not
     * addListener.
     */
    val dataHolder: DataSource<M> = dataHolder

    init {
        // The cast erases the model and view holder types so that one listener class can serve any
        // adapter.
        @Suppress("UNCHECKED_CAST")
        dataHolder.addListener(AdapterUpdateListener(this as DataHolderAdapter<Any, RecyclerView.ViewHolder>))
    }

    override fun getItemCount(): Int = dataHolder.getItems().size

    interface DataChangeListener : ListUpdateCallback {
        fun onDataSetChanged()
    }

    abstract class ObservableDataHolder<M> : DataSource<M> {

        val listeners: MutableList<DataChangeListener> = ArrayList()

        /**
         * One dispatcher per holder; a differ or an outer delegating holder reports its changes to
         * it.
         */
        val updateCallback: ListenerDispatcher = ListenerDispatcher()

        fun addListener(updateCallback: DataChangeListener) {
            listeners.add(updateCallback)
        }

        /**
         * Removes by equality; if the dispatcher was never added, the list stays unchanged.
         */
        override fun removeListener(updateCallback: ObservableDataHolder<*>.ListenerDispatcher) {
            listeners.remove(updateCallback)
        }

        inner class ListenerDispatcher : DataChangeListener {

            override fun onChanged(position: Int, count: Int, payload: Any?) { listeners.forEach { it.onChanged(position, count, payload) } }
            override fun onInserted(position: Int, count: Int) { listeners.forEach { it.onInserted(position, count) } }
            override fun onMoved(position: Int, count: Int) { listeners.forEach { it.onMoved(position, count) } }
            override fun onRemoved(position: Int, count: Int) { listeners.forEach { it.onRemoved(position, count) } }

            override fun onDataSetChanged() { listeners.forEach { it.onDataSetChanged() } }
        }
    }

    class DiffUtilDataHolder<M>(itemCallback: DiffUtil.ItemCallback<M>) : ObservableDataHolder<M>() {

        val differ: AsyncListDiffer<M> = AsyncListDiffer(updateCallback, AsyncDifferConfig.Builder(itemCallback).build())

        fun submitList(list: List<M>) {
            // With no listener registered, nobody receives item-level events, so the list is set
            // synchronously instead of being diffed in the background.
            if (listeners.isNotEmpty()) {
                differ.submitList(list)
            } else {
                forceSetList(list)
            }
        }

        // Replaces the differ's list directly without diffing, as no one is listening for item changes.
        fun forceSetList(list: List<M>) {
            // Writes the differ's private fields so that currentList returns the new list at once;
            // the backing list and its read-only view both get the same list.
            val fieldList = AsyncListDiffer::class.java.getDeclaredField("mList")
            fieldList.isAccessible = true
            fieldList.set(differ, list)

            val fieldReadOnlyList = AsyncListDiffer::class.java.getDeclaredField("mReadOnlyList")
            fieldReadOnlyList.isAccessible = true
            fieldReadOnlyList.set(differ, list)

            // Raising the generation makes any diff still running discard its result, so it cannot
            // overwrite the list set here.
            val fieldGeneration = AsyncListDiffer::class.java.getDeclaredField("mMaxScheduledGeneration")
            fieldGeneration.isAccessible = true
            fieldGeneration.setInt(differ, fieldGeneration.getInt(differ) + 1)

            // Listeners get one whole-set event, since no item-level diff was computed.
            updateCallback.onDataSetChanged()
        }

        override fun getItems(): List<M> = differ.currentList
    }

    class SimpleDataHolder<M> : ObservableDataHolder<M>() {

        /**
         * Must be assigned before items are first read, or getItems throws; assigning it sends no
         * change event by itself.
         */
        lateinit var list: List<M>

        override fun getItems(): List<M> = list
    }

    class DelegatingDataHolder<M> : ObservableDataHolder<M>() {

        var source: ObservableDataHolder<M>? = null
            set(newDataSource) {
                // Both lists are read before the swap so the old and new contents can be compared
                // afterwards.
                val oldList = field?.getItems()
                val newList = newDataSource?.getItems()

                val listenerDispatcher = this.updateCallback

                field?.removeListener(listenerDispatcher)
                newDataSource?.addListener(listenerDispatcher)

                field = newDataSource

                // Uses list equality: going from [a, b] to an equal [a, b] sends no event, but
                // going from no source (null) to a source with an empty list does, because null
                // differs from an empty list.
                if (oldList != newList) {
                    updateCallback.onDataSetChanged()
                }
            }

        /**
         * With no source the adapter sees an empty list, so its item count is zero.
         */
        override fun getItems(): List<M> = source?.getItems() ?: emptyList()
    }

    interface DataSource<M> {
        fun getItems(): List<M>
        fun removeListener(updateCallback: ObservableDataHolder<*>.ListenerDispatcher)
    }
}
