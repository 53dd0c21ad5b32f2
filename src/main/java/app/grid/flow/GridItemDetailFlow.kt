/*
 * Maps each GridSceneModel from upstream to its introAnimation. The result is a nullable
 * AlbumState, so a model without one still emits null rather than being skipped.
 */
package app.grid.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.AlbumState
import grid.scene.GridSceneModel

class GridItemDetailFlow(
    private val upstream: Flow<GridSceneModel>
) : Flow<AlbumState?> {
    override suspend fun collect(collector: FlowCollector<AlbumState?>) {
        upstream.collect(GridItemDetailFlowCollector(collector))
    }

    private class GridItemDetailFlowCollector(
        private val collector: FlowCollector<AlbumState?>
    ) : FlowCollector<GridSceneModel> {
        override suspend fun emit(value: GridSceneModel) {
            // A null here is passed on as a value and does not end the flow.
            collector.emit(value.introAnimation)
        }
    }
}
