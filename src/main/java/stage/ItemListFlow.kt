/*
 * Turns a StateFlow of StageScreen into a flow of each screen's navigation button containers via
 * ItemListFlowCollector; collection suspends until cancelled.
 */
package stage

import app.model.ButtonContainer
import app.stage.StageScreen
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ItemListFlow(
    private val upstream: StateFlow<StageScreen>
) : Flow<List<ButtonContainer>> {

    override suspend fun collect(collector: FlowCollector<List<ButtonContainer>>) {
        upstream.collect(ItemListFlowCollector<StageScreen>(collector))
    }
}
