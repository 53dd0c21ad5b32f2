/*
 * Runs one of three unrelated actions chosen by kind, reading its three constructor values as the
 * types that action needs. Kind 0 builds a scroll send from a ScrollEventAnalyticsFlow and two
 * snapshots. Kind 1 forwards two strings to an IAP callback registry when a passed test message
 * arrives, and returns whether the input was a message. Any other kind submits a list to a release
 * grid adapter. A mismatched kind, argument type or input type makes the casts throw.
 */
package app.analytics

import analytics.model.AnalyticsData
import analytics.model.ScrollSnapshot
import androidx.recyclerview.widget.GridLayoutManager
import app.dispatch3.TaskRunnable
import app.media.ListModel
import app.ui.adapter.ListSubmittingAdapter
import app.ui.support.GartaLioMessage
import app.ui.support.TestResult
import release.grid.ReleaseGridAdapter
import search.ui.SearchFragment
import web.purchase.EvmeZaIapPlugin

/**
 * first, second and third hold different types for each kind, so whoever creates this must pair
 * them with the matching kind.
 */
class MultiActionFunction(
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> {
            val flow = first as ScrollEventAnalyticsFlow
            val start = second as ScrollSnapshot
            val end = third as ScrollSnapshot
            val processedData = input as AnalyticsData
            // Returns sendIo's flow, which ScrollEventAnalyticsFlow then casts to Flow<Unit>.
            flow.analyticsRepositories.sendIo(flow.analyticsOptOutFlowUseCase) { sendScrollEvent(processedData, start, end) }
        }
        1 -> {
            val registry = first as EvmeZaIapPlugin.CallbackRegistry
            val firstText = second as String
            val secondText = third as String
            // Any input other than a GartaLioMessage gives false and dispatches nothing.
            val isMessage = input is GartaLioMessage
            // Only a passed result is handed on to the registry
            if (isMessage && (input as GartaLioMessage).result is TestResult.Passed) {
                registry.dispatch(firstText, secondText)
            }
            // The result is a Boolean. For example, a message whose result is not Passed still
            // gives true but dispatches nothing.
            isMessage
        }
        else -> {
            // Reached for every kind other than 0 and 1, such as 2, 3 or -1.
            val adapter: ListSubmittingAdapter = first as ReleaseGridAdapter
            val fragment = second as SearchFragment
            val manager = third as GridLayoutManager
            val model = input as ListModel
            adapter.submitList(model.items, TaskRunnable(fragment, model, manager, 3))
            // Unit is returned so that this branch also yields a value.
            Unit
        }
    }
}
