/*
 * Forwards each non-empty item list downstream unchanged; empty lists are dropped, so downstream
 * never receives one.
 */
package stage

import kotlinx.coroutines.flow.FlowCollector

class InitialSelectionCollector(private val downstream: FlowCollector<List<StageItemUi>>) : FlowCollector<List<StageItemUi>> {
    override suspend fun emit(value: List<StageItemUi>) {
        if (value.isEmpty()) return
        downstream.emit(value)
    }

}
