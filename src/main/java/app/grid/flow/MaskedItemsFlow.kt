/*
 * Turns each mask from a DistinctMaskFlow into the sublist of items whose entry is true, keeping
 * item order. As a result, each group contributes at most its first visible item.
 */
package app.grid.flow

import app.media.LayerUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MaskedItemsFlow(private val upstream: DistinctMaskFlow,
                      private val items: List<LayerUiModel<*>>) : Flow<List<LayerUiModel<*>>> {

    override suspend fun collect(collector: FlowCollector<List<LayerUiModel<*>>>) {
        upstream.collect(MaskedItemsCollector(collector, items))
    }

    class MaskedItemsCollector(private val upstream: FlowCollector<List<LayerUiModel<*>>>,
                               private val items: List<LayerUiModel<*>>) : FlowCollector<List<Boolean>> {

        override suspend fun emit(value: List<Boolean>) {
            // A new list is built for every mask, so each emission stands apart from earlier ones.
            val list = ArrayList<LayerUiModel<*>>()
            for (i in items.indices) {
                if (value[i]) {
                    list.add(items[i])
                }
            }
            upstream.emit(list)
        }
    }

}
