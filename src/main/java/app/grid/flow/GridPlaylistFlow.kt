/*
 * Exposes the screenInsets Padding of each GridSceneModel from the upstream StateFlow, one value
 * per upstream emission, through a wrapping collector.
 */
package app.grid.flow

import app.model.Padding
import grid.scene.GridSceneModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * Extracts [Padding] from [GridSceneModel] model.
 */
internal class GridPlaylistFlow(private val upstream: StateFlow<Any?>) : Flow<Padding> {

    override suspend fun collect(collector: FlowCollector<Padding>) {
        upstream.collect(GridPlaylistCollector(collector))
    }

    private class GridPlaylistCollector<T>(
        private val downstream: FlowCollector<Padding>,
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // The cast makes any upstream value that is not a GridSceneModel, null included, fail
            // collection with ClassCastException.
            downstream.emit((value as GridSceneModel).screenInsets)
        }
    }
}
