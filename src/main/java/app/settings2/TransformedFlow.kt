/*
 * Wraps an upstream flow so every value it emits goes through WebUiNode.readValue with the given
 * transform before reaching the downstream collector; nothing runs until collect is called.
 */
package app.settings2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransformedFlow(
    private val transform: suspend (Any?) -> Any?,
    private val upstream: Flow<Any?>
) : Flow<WebUiNode.Value<Any?>> {
    override suspend fun collect(collector: FlowCollector<WebUiNode.Value<Any?>>) {
        // Each collect call collects upstream again through a new wrapping collector.
        upstream.collect(TransformedFlowCollector(collector, transform))
    }

    class TransformedFlowCollector(
        private val collector: FlowCollector<WebUiNode.Value<Any?>>,
        private val transform: suspend (Any?) -> Any?
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // each upstream value is turned into a node value by the companion, using the transform
            val transformed = WebUiNode.readValue(transform, value)
            collector.emit(transformed)
        }
    }
}
