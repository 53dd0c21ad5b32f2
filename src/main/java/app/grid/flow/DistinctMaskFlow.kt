/*
 * Filters a stream of visibility masks so that each group shows at most one item. Each mask lines
 * up index by index with items. Every emitted mask is copied, and within each non-null group only
 * the first true entry stays true. Items with a null group keep their value unchanged.
 */
package app.grid.flow

import app.media.LayerUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DistinctMaskFlow(private val upstream: Flow<List<Boolean>>,
                       private val items: List<LayerUiModel<*>>) : Flow<List<Boolean>> {

    override suspend fun collect(collector: FlowCollector<List<Boolean>>) {
        upstream.collect(DistinctMaskCollector(collector, items))
    }

    class DistinctMaskCollector(private val upstream: FlowCollector<List<Boolean>>,
                                private val items: List<LayerUiModel<*>>) : FlowCollector<List<Boolean>> {

        override suspend fun emit(value: List<Boolean>) {
            // The copy leaves the upstream list untouched. Each mask must hold at least as many
            // entries as items has.
            val mutableMask = value.toMutableList()
            // only the first visible item of each group stays visible
            val groupSet = mutableSetOf<String>()
            for (index in items.indices) {
                val group = items[index].group
                if (group != null) {
                    // For example, groups [a, a, null, a] with mask [false, true, true, true]
                    // become [false, true, true, false], because the first a is hidden.
                    mutableMask[index] = when {
                        !value[index]       -> false
                        groupSet.contains(group) -> false
                        else                -> {
                            groupSet.add(group)
                            true
                        }
                    }
                }
            }
            upstream.emit(mutableMask)
        }
    }

}
