/*
 * Re-emits each upstream number as an Int, adding one to non-negative values and passing negatives
 * through; collecting just delegates to upstream.
 */
package app.player.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntegerIncrementFlow(
    private val upstream: Flow<Number>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(IncrementingCollector(collector))
    }

    class IncrementingCollector(private val collector: FlowCollector<Int>) : FlowCollector<Number> {
        override suspend fun emit(value: Number) {
            // Conversion happens before the check, so 2.7 becomes 2 and then 3, while -1 stays -1.
            collector.emit(value.toInt().let { if (it > -1) it + 1 else it })
        }
    }
}
