/*
 * Maps each GridSceneModel from upstream to its visualModel. Every model yields one VisualModel,
 * forwarded by a private collector that wraps the downstream one.
 */
package app.grid.flow

import app.background.VisualModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import grid.scene.GridSceneModel

class GridItemCellFlow(
    private val upstream: Flow<GridSceneModel>
) : Flow<VisualModel> {
    override suspend fun collect(collector: FlowCollector<VisualModel>) {
        upstream.collect(GridItemCellFlowCollector(collector))
    }

    private class GridItemCellFlowCollector(
        private val collector: FlowCollector<VisualModel>
    ) : FlowCollector<GridSceneModel> {
        /**
         * Repeated equal values are forwarded again, not filtered out.
         */
        override suspend fun emit(value: GridSceneModel) {
            collector.emit(value.visualModel)
        }
    }
}
