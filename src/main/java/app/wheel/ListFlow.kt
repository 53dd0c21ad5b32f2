/*
 * Forwards each upstream WheelScene's navigationButtonContainers downstream, one list per scene,
 * in upstream order.
 */
package app.wheel

import app.model.ButtonContainer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import wheel.WheelScene

class ListFlow(
    private val upstream: Flow<WheelScene>,
) : Flow<List<ButtonContainer>> {
    override suspend fun collect(collector: FlowCollector<List<ButtonContainer>>) {
        val listCollector = ListCollector(collector)
        upstream.collect(listCollector)
    }

    private class ListCollector(
        private val collector: FlowCollector<List<ButtonContainer>>,
    ) : FlowCollector<WheelScene> {
        override suspend fun emit(value: WheelScene) {
            // The list goes downstream as it is, neither copied nor filtered, and an empty list is
            // emitted too.
            collector.emit(value.navigationButtonContainers)
        }
    }
}
