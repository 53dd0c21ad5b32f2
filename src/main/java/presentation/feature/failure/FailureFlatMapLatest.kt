/*
 * Decides what one error value feeds the collector: a non-null error emits everything from
 * CrashDetailFlow over the content, and no error emits a single null.
 */
package presentation.feature.failure

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class FailureFlatMapLatest(private val content: Flow<String>) {
    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        error: Throwable?
    ) = collector.emitAll(
        if (error != null) {
            CrashDetailFlow(content, error)
        } else {
            flowOf(null)
        }
    )
}
