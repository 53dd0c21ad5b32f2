/*
 * Exposes the itemSpacingFactor of each GridSceneModel from the upstream StateFlow, forwarding one
 * value per upstream emission through a wrapping collector.
 */
package app.grid.flow

import grid.scene.GridSceneModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * Extracts the item spacing factor from [GridSceneModel] model.
 */
internal class GridFloatFlow(private val upstream: StateFlow<Any?>) : Flow<Float> {

    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect(GridFloatCollector(collector))
    }

    private class GridFloatCollector<T>(
        private val downstream: FlowCollector<Float>,
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // Every upstream value must be a GridSceneModel; null or any other type throws
            // ClassCastException inside collect.
            downstream.emit((value as GridSceneModel).itemSpacingFactor)
        }
    }
}
