package settings.items

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import presentation.feature.settings2.MenuItem

/** Emits the latest values of all given flows together as one list. */
class CombinedFlowList(
    private vararg val flows: Flow<MenuItem>,
) : Flow<List<MenuItem>> {

    override suspend fun collect(collector: FlowCollector<List<MenuItem>>) {
        // Emits nothing until every flow has emitted once; list order follows constructor argument
        // order.
        combine(*flows) { values ->
            values.asList()
        }.collect(collector)
    }
}
