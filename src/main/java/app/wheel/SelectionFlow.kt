/*
 * Projects each wheel scene from the source state flow onto its Layout2 config. It forwards one
 * value per received scene, including scenes whose config has not changed.
 */
package app.wheel

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import wheel.Layout2
import wheel.WheelScene

class SelectionFlow(private val source: StateFlow<WheelScene>) : Flow<Layout2> {
    override suspend fun collect(collector: FlowCollector<Layout2>) {
        source.collect(SelectionCollector(collector))
    }
    class SelectionCollector(private val collector: FlowCollector<Layout2>) : FlowCollector<WheelScene> {
        override suspend fun emit(value: WheelScene) = collector.emit(value.config)
    }
}
