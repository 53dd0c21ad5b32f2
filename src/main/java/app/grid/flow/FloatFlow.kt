/*
 * Maps each GridSceneModel from upstream to its itemScaleFactor, emitting one Float per model
 * through a wrapper around the downstream collector.
 */
package app.grid.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import grid.scene.GridSceneModel

class FloatFlow(
    private val upstream: Flow<GridSceneModel>
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        // Nothing runs until collect is called, and the upstream is collected once per call.
        upstream.collect(FloatFlowCollector(collector))
    }

    private class FloatFlowCollector(
        private val collector: FlowCollector<Float>
    ) : FlowCollector<GridSceneModel> {
        override suspend fun emit(value: GridSceneModel) {
            collector.emit(value.itemScaleFactor)
        }
    }
}
