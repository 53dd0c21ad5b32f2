/*
 * Re-emits each item list downstream as a new ArrayList with the same items in order.
 */
package stage

import kotlinx.coroutines.flow.FlowCollector

class WheelSectorCollector(private val downstream: FlowCollector<ArrayList<StageItemUi>>) : FlowCollector<List<StageItemUi>> {
    override suspend fun emit(value: List<StageItemUi>) {
        downstream.emit(ArrayList(value))
    }
}
