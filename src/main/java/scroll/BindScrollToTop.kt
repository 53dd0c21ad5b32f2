package scroll

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * Scrolls [recyclerView] back to its top when its adapter's content is replaced by a new one (items inserted
 * into an empty list), and forgets the remembered position there ([rememberPosition] with no release and
 * offset 0); a restored position is applied after the list is in (the list model's scroll intent).
 */
fun bindScrollToTop(
    fragment: Fragment,
    recyclerView: RecyclerView,
    rememberPosition: (String, Int) -> Unit,
) {
    val adapter = recyclerView.adapter ?: return
    adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            if (positionStart == 0 && itemCount == adapter.itemCount && fragment.view != null) {
                recyclerView.scrollToPosition(0)
                rememberPosition("", 0)
            }
        }
    })
}
