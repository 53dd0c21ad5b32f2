/*
 * Emits true for values above zero, so 5 gives true and 0 gives false.
 */
package app.settings2

import kotlinx.coroutines.flow.FlowCollector

internal class PositiveCheckCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        downstream.emit(value > 0L)
    }
}
