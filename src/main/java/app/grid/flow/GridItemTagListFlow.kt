/*
 * Maps each GridSceneModel from upstream to its navigationButtonContainers list, forwarding one
 * list per model through a wrapper around the downstream collector.
 */
package app.grid.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.ButtonContainer
import grid.scene.GridSceneModel

class GridItemTagListFlow(
    private val upstream: Flow<GridSceneModel>
) : Flow<List<ButtonContainer>> {
    override suspend fun collect(collector: FlowCollector<List<ButtonContainer>>) {
        upstream.collect(GridItemTagListFlowCollector(collector))
    }

    private class GridItemTagListFlowCollector(
        private val collector: FlowCollector<List<ButtonContainer>>
    ) : FlowCollector<GridSceneModel> {
        override suspend fun emit(value: GridSceneModel) {
            // The list is passed on as the model holds it, so an empty list is emitted too.
            collector.emit(value.navigationButtonContainers)
        }
    }
}
