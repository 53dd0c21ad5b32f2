/*
 * Forwards the whole title layer, while ContentFlowCollector reads only its template.
 */
package stage

import app.model.TitleTextLayer
import app.stage.StageScreen
import kotlinx.coroutines.flow.FlowCollector

class HeaderFlowCollector<T>(
    private val downstream: FlowCollector<TitleTextLayer?>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // T is unbounded, so a value that is not a StageScreen throws ClassCastException.
        val it = value as StageScreen

        downstream.emit(it.titleTextLayer)
    }
}
