/*
 * Maps each GridSceneModel from upstream to its episodeMetadataLink. The downstream type is
 * non-null Link, with one emission per upstream model.
 */
package app.grid.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import grid.scene.GridSceneModel

class LinkItemFlow(
    private val upstream: Flow<GridSceneModel>
) : Flow<Link> {
    override suspend fun collect(collector: FlowCollector<Link>) {
        // Each collect call builds its own wrapper around the given collector.
        upstream.collect(LinkItemFlowCollector(collector))
    }

    private class LinkItemFlowCollector(
        private val collector: FlowCollector<Link>
    ) : FlowCollector<GridSceneModel> {
        override suspend fun emit(value: GridSceneModel) {
            collector.emit(value.episodeMetadataLink)
        }
    }
}
