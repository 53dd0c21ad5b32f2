package app.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

private suspend fun flat_map_latest(collector: FlowCollector<List<Any?>>, cells: List<Flow<Any?>>) {
    // Without any cells there is nothing to combine, so a single empty list is emitted.
    val flow = if (cells.isEmpty()) {
        flowOf(emptyList())
    } else {
        // combine emits only after every cell has emitted once, then a fresh list whenever any
        // cell changes.
        combine(cells) { args ->
            args.toList()
        }
    }
    collector.emitAll(flow)
}
