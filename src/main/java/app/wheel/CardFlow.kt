/*
 * Exposes a wheel-scene state flow as a flow of visual models. Collecting subscribes to the source
 * and forwards config.holder.visualModel from every delivered scene, so repeated equal models are
 * not filtered out.
 */
package app.wheel

import app.background.VisualModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import wheel.WheelScene

class CardFlow(private val source: StateFlow<WheelScene>) : Flow<VisualModel> {
    override suspend fun collect(collector: FlowCollector<VisualModel>) {
        source.collect(CardCollector(collector))
    }
    class CardCollector(private val collector: FlowCollector<VisualModel>) : FlowCollector<WheelScene> {
        override suspend fun emit(value: WheelScene) = collector.emit(value.config.holder.visualModel)
    }
}
