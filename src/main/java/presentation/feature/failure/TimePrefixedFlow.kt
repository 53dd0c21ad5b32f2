/*
 * Wraps a string flow so each value is re-emitted with a "Time:" line in front. Nothing runs until
 * collect is called, and values pass through one to one, in order.
 */
package presentation.feature.failure

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TimePrefixedFlow(
    private val upstream: Flow<String>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(TimePrefixedCollector(collector))
    }

    private class TimePrefixedCollector(
        private val collector: FlowCollector<String>,
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            collector.emit("Time:\n$value")
        }
    }
}
