/*
 * Maps each incoming screen to its accessOptions and forwards it, null unchanged.
 */
package stage

import app.model.AccessOptions
import app.stage.StageScreen
import kotlinx.coroutines.flow.FlowCollector

class BlockFlowCollector<T>(
    private val downstream: FlowCollector<AccessOptions?>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // T is unbounded, so a value that is not a StageScreen throws ClassCastException here.
        val it = value as StageScreen

        downstream.emit(it.accessOptions)
    }
}
