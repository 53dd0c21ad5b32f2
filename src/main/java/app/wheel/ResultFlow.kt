/*
 * Maps each upstream WheelScene to the template of its titleTextLayer, typed as PostProcessing,
 * and emits one value per scene.
 */
package app.wheel

import app.model.PostProcessing
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import wheel.WheelScene

class ResultFlow(
    private val upstream: Flow<WheelScene>,
) : Flow<PostProcessing?> {
    override suspend fun collect(collector: FlowCollector<PostProcessing?>) {
        val resultCollector = ResultCollector(collector)
        upstream.collect(resultCollector)
    }

    private class ResultCollector(
        private val collector: FlowCollector<PostProcessing?>,
    ) : FlowCollector<WheelScene> {
        override suspend fun emit(value: WheelScene) {
            // The safe call makes a scene without a title text layer emit null rather than throw.
            collector.emit(value.titleTextLayer?.template)
        }
    }
}
