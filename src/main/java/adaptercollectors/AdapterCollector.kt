package adaptercollectors

import app.ui.adapter.ListSubmittingAdapter

/**
 * Collectors of lists into an adapter; [kind] selects which one runs. 13: the parental area's menu
 * rows (TalmeNoFragment) are submitted to its menu adapter.
 */
class AdapterCollector(private val adapter: ListSubmittingAdapter<*>, private val kind: Int) : (List<Any?>) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(items: List<Any?>) {
        when (kind) {
            13 -> (adapter as ListSubmittingAdapter<Any?>).submitList(items, null)
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
