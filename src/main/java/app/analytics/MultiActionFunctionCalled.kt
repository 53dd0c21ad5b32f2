package app.analytics

import androidx.recyclerview.widget.GridLayoutManager
import app.dispatch3.TaskRunnable
import app.media.ListModel
import app.media.ReleaseUiModel
import app.ui.adapter.ListSubmittingAdapter
import release.grid.ReleaseGridAdapter
import search.ui.SearchFragment

/**
 * The kind of MultiActionFunction that the build constructs: 2, the search screen's result list
 * (SearchFragment). Kind 0 (ScrollEventAnalyticsFlow's send, whose tracker call stands nowhere and
 * whose flow nothing built binds) and kind 1 (the web purchase plugin's gate observer, which the
 * plugin now holds itself) stand in MultiActionFunction.kt, out of the build.
 */
class MultiActionFunction(
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? = when (kind) {
        2 -> {
            val adapter: ListSubmittingAdapter<ReleaseUiModel> = first as ReleaseGridAdapter
            val fragment = second as SearchFragment
            val manager = third as GridLayoutManager
            val model = input as ListModel<ReleaseUiModel>
            // The runnable goes to submitList together with the items.
            adapter.submitList(model.list, TaskRunnable(fragment, model, manager, 3))
            // Unit, so every branch yields a value for the Any? result.
            Unit
        }
        else -> throw IllegalArgumentException("MultiActionFunction kind $kind")
    }
}
