package stage

import app.model.ButtonContainer
import app.stage.StageScreen
import id.n0_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits each screen's navigation button containers as a list, one list per upstream screen.
 */
class ItemListFlow(
    private val upstream: n0_2<StageScreen>
) : Flow<List<ButtonContainer>> {

    override suspend fun collect(collector: FlowCollector<List<ButtonContainer>>) {
        upstream.collect(ItemListFlowCollector<StageScreen>(collector))
    }
}
