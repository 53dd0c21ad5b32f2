/*
 * Wraps three untyped references and an integer selector as one Runnable, and run casts the
 * references to the types the selector expects before acting on them. A wrong pairing of kind and
 * arguments fails with ClassCastException only when run executes, not at construction.
 */
package app.dispatch3

import androidx.recyclerview.widget.GridLayoutManager
import app.dispatch.DispatchingLambda
import app.media.ListModel
import search.ui.SearchFragment

class TaskRunnable(
    val first: Any,
    val second: Any,
    val third: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val entry = first as RateLimit.Entry
                val g = second as RateLimit
                val ex = third as Exception
                g.onError(entry.index, entry.key, ex)
            }
            1 -> {
                first as a1.i_2.c_2
                second as a1.v_2.a_2
            }
            2 -> {
                first as P1.n_2
                val query = second as U1.e_2
                third as P1.o_2
                query.b()
                throw NullPointerException()
            }
            else -> {
                val r = first as SearchFragment
                val adapter = second as ListModel
                val layoutManager = third as GridLayoutManager
                // Any kind other than 0, 1 or 2 reaches this branch, and posting is skipped
                // whenever getViewBindingOrNull returns null.
                if (r.getViewBindingOrNull() != null) {
                    adapter.updater.post(DispatchingLambda(layoutManager, 10))
                }
            }
        }
    }
}
