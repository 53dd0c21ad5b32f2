/*
 * Each collect call runs the block and emits its single result to the collector.
 */
package app.presentation.common

import kotlinx.coroutines.flow.FlowCollector

class EmitOnceSuspend(
    private val block: () -> Any?
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        collector.emit(block.invoke())
    }
}
