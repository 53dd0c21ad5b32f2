/*
 * Turns each boolean from source into a random Int when true and null when false, emitting them in
 * the order received.
 */
package app.navigation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.random.Random

class ShuffleClickIndexFlow(
    private val source: Flow<Boolean>,
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        source.collect(ShuffleClickIndexCollector(collector))
    }

    private class ShuffleClickIndexCollector(
        private val collector: FlowCollector<Int?>,
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            val index = if (value) {
                val r = Random.Default
                // nextInt() covers the full Int range, so negative values can be emitted.
                r.nextInt()
            } else {
                null
            }
            collector.emit(index)
        }
    }
}
