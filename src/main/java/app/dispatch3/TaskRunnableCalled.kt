package app.dispatch3

import androidx.recyclerview.widget.GridLayoutManager
import app.dispatch.DispatchingLambda
import app.media.ListModel
import search.ui.SearchFragment

/**
 * The kinds of TaskRunnable that the app builds (3: the search grid's commit callback, MultiActionFunction);
 * TaskRunnable.kt keeps, listed, the kinds nothing builds.
 */
class TaskRunnable(
    val first: Any,
    val second: Any,
    val third: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val r = first as SearchFragment
                val model = second as ListModel<*>
                val layoutManager = third as GridLayoutManager
                // Once the list is committed, and only while the fragment still has a view binding, the model's
                // pending scroll (if not consumed yet) moves the grid.
                if (r.getViewBindingOrNull() != null) {
                    model.scrollIntent.consumeWith { DispatchingLambda(layoutManager, 10)(it) }
                }
            }
            else -> throw IllegalArgumentException("TaskRunnable kind $kind")
        }
    }
}
