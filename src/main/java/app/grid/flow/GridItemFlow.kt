/*
 * Exposes the accessOptions of each GridSceneModel from the upstream StateFlow, forwarding one
 * possibly null value per upstream emission through a wrapping collector.
 */
package app.grid.flow

import app.model.AccessOptions
import grid.scene.GridSceneModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * Extracts [AccessOptions] from [GridSceneModel] model.
 */
internal class GridItemFlow(private val upstream: StateFlow<Any?>) : Flow<AccessOptions?> {

    override suspend fun collect(collector: FlowCollector<AccessOptions?>) {
        // Suspends for as long as the StateFlow is collected, because a StateFlow never completes.
        upstream.collect(GridItemCollector(collector))
    }

    private class GridItemCollector<T>(
        private val downstream: FlowCollector<AccessOptions?>,
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            downstream.emit((value as GridSceneModel).accessOptions)
        }
    }
}
