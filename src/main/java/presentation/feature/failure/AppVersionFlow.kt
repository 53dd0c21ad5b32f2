/*
 * Wraps a string flow so each upstream value reaches the collector prefixed with "App version:"
 * and a newline. Nothing runs until collect is called, and values pass through one to one, in
 * order.
 */
package presentation.feature.failure

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AppVersionFlow(
    private val upstream: Flow<String>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(AppVersionCollector(collector))
    }

    private class AppVersionCollector(
        private val collector: FlowCollector<String>,
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            collector.emit("App version:\n$value")
        }
    }
}
