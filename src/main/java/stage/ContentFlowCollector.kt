/*
 * Forwards the template of each screen's title text layer.
 */
package stage

import app.model.PostProcessing
import app.stage.StageScreen
import kotlinx.coroutines.flow.FlowCollector

class ContentFlowCollector<T>(
    private val downstream: FlowCollector<PostProcessing?>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val it = value as StageScreen

        // A screen without a titleTextLayer emits null rather than being skipped.
        downstream.emit(it.titleTextLayer?.template)
    }
}
