/*
 * Turns a scene into a flow of lists holding the sectors whose conditions currently hold against
 * viewModel.variableScope, and emits that whole flow into the collector.
 */
package app.wheel

import app.model.Result2
import app.model.toValue
import domain.usecase.media.foldByAnd
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import wheel.WheelScene
import wheel.WheelSector

internal class FlatMapLatestLambda(private val viewModel: WheelViewModelImpl) :
    suspend (FlowCollector<Any?>, WheelScene) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, scene: WheelScene) {
        val sectors: List<WheelSector> = scene.sectors
        // A Resolved result maps at once to the sector or null; a Deferred result maps its Boolean
        // flow the same way, and toValue wraps it back.
        val mappedSectors = sectors.map { wheelSector: WheelSector ->
            when (val data = wheelSector.conditions.foldByAnd(viewModel.variableScope)) {
                is Result2.Resolved -> Result2.Resolved(if (data.value) wheelSector else null)
                is Result2.Deferred -> data.value.map { b: Boolean -> if (b) wheelSector else null }
                    .toValue()
            }
        }
        // With no sectors, a single empty list is emitted directly; otherwise FlowFoldAsList
        // builds lists from the mapped results and nulls are dropped, so sectors A, B with
        // conditions true, false give [A].
        val flow = if (mappedSectors.isEmpty()) flowOf(listOf()) else
            flow<List<Any?>> { FlowFoldAsList(mappedSectors).invoke(this) }.map { list: List<Any?> ->
                list.filterNotNull()
            }
        collector.emitAll(flow)
    }
}
