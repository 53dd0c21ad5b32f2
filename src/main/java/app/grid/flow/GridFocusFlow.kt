/*
 * Exposes the musicLink of each GridSceneModel from the upstream StateFlow, emitting one possibly
 * null Link per upstream value through a wrapping collector.
 */
package app.grid.flow

import grid.scene.GridSceneModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import link.Link

/**
 * Extracts [Link] from [GridSceneModel] model.
 */
internal class GridFocusFlow(private val upstream: StateFlow<Any?>) : Flow<Link?> {

    override suspend fun collect(collector: FlowCollector<Link?>) {
        upstream.collect(GridFocusCollector(collector))
    }

    private class GridFocusCollector<T>(
        private val downstream: FlowCollector<Link?>,
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // A changed model emits again even when its musicLink is unchanged, since nothing here
            // filters repeats.
            downstream.emit((value as GridSceneModel).musicLink)
        }
    }
}
