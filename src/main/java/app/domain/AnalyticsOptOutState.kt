/*
 * Exposes the repository's analytics-enabled value, wrapped in OptOutSource, as a single shared
 * LiveValue that is built once at construction. invoke returns that same instance each time, and
 * convert subscribes to it inside a caller-supplied scope.
 */
package app.domain

import app.flow.LiveValue
import app.flow3.toSharedFlow
import callback2.Converter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class AnalyticsOptOutState(
    userAnalyticsOptOutFlowUseCase: UserAnalyticsOptOutFlowUseCase,
) : () -> LiveValue<Boolean>,
    Converter {
    /**
     * Created with retainOnStop set to false, and shared by invoke and convert.
     */
    val optOutFlow: LiveValue<Boolean> =
        OptOutSource(userAnalyticsOptOutFlowUseCase.repository.analyticsEnabled()).toSharedFlow(
            retainOnStop = false,
        )

    override fun invoke(): LiveValue<Boolean> = optOutFlow

    /**
     * The collect call has no action, so the launched job only subscribes to the shared value
     * until the scope or the returned Job is cancelled.
     */
    override fun convert(scope: CoroutineScope): Job =
        scope.launch {
            optOutFlow.collect()
        }
}
