/*
 * Maps each WheelItemUi from upstream to the template of its inner value and emits it downstream,
 * one result per item, keeping upstream order.
 */
package app.wheel

import app.model.Template
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ItemFlow(
    private val upstream: Flow<WheelItemUi>,
) : Flow<Template?> {
    override suspend fun collect(collector: FlowCollector<Template?>) {
        val itemCollector = ItemCollector(collector)
        upstream.collect(itemCollector)
    }

    private class ItemCollector(
        private val collector: FlowCollector<Template?>,
    ) : FlowCollector<WheelItemUi> {
        override suspend fun emit(value: WheelItemUi) {
            collector.emit(value.value.template)
        }
    }
}
