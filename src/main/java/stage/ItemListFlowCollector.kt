/*
 * Forwards each screen's navigationButtonContainers list without filtering or deduplicating it.
 */
package stage

import app.model.ButtonContainer
import app.stage.StageScreen
import kotlinx.coroutines.flow.FlowCollector

class ItemListFlowCollector<T>(
    private val downstream: FlowCollector<List<ButtonContainer>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val it = value as StageScreen

        // An empty list is emitted like any other value, not skipped.
        downstream.emit(it.navigationButtonContainers)
    }
}
