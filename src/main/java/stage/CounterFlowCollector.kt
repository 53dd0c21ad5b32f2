/*
 * Forwards each screen's layout, which is never null here.
 */
package stage

import app.stage.StageScreen
import kotlinx.coroutines.flow.FlowCollector

class CounterFlowCollector<T>(
    private val downstream: FlowCollector<StageScreen.LayoutParams>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value that is not a StageScreen throws ClassCastException.
        val it = value as StageScreen

        downstream.emit(it.layout)
    }
}
