package app.list

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.DataHolderAdapter.DelegatingDataHolder
import app.ui.adapter.DataHolderAdapter.DiffUtilDataHolder
import app.ui.adapter.DataHolderAdapter.SimpleDataHolder

/**
 * A reorderable list: the adapter reads [dataHolder], which shows the submitted list
 * ([diffDataHolder]) and, while a row is dragged, the list in its dragged order. When the row is
 * dropped, the new order goes to onReorder and becomes the submitted list.
 */
class DragAndDropList<T>(
    diffCallback: DiffUtil.ItemCallback<in T>,
    private val onReorder: (List<T>) -> Unit,
    private val predicate: DragPredicate<T>
) {
    /** Decides which rows can be picked up and which rows they can pass. */
    interface DragPredicate<T> {
        fun isDraggable(viewHolder: RecyclerView.ViewHolder): Boolean
        fun isDraggableItem(model: T): Boolean
    }

    @Suppress("UNCHECKED_CAST")
    val diffDataHolder: DiffUtilDataHolder<T> = DiffUtilDataHolder(diffCallback as DiffUtil.ItemCallback<T>)

    private val draggedDataHolder = SimpleDataHolder<T>()

    val dataHolder: DelegatingDataHolder<T> = DelegatingDataHolder<T>().also { it.source = diffDataHolder }

    val itemTouchHelper: ItemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        // Rows are picked up through startDrag (a row's handle), not by a long press.
        override fun isLongPressDragEnabled(): Boolean = false

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            if (predicate.isDraggable(viewHolder)) {
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            } else {
                0
            }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            val items = dataHolder.getItems()
            if (from !in items.indices || to !in items.indices || !predicate.isDraggableItem(items[to])) return false
            draggedDataHolder.list = items.toMutableList().apply { add(to, removeAt(from)) }
            if (dataHolder.source !== draggedDataHolder) dataHolder.source = draggedDataHolder
            draggedDataHolder.updateCallback.onMoved(from, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            if (dataHolder.source !== draggedDataHolder) return
            val reordered = draggedDataHolder.list
            // The submitted list takes the dropped order first, so switching back shows no change.
            diffDataHolder.forceSetList(reordered)
            dataHolder.source = diffDataHolder
            onReorder(reordered)
        }
    })
}
