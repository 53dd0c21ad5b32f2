/*
 * Emits true for each value the source produces, ignoring what that value contains.
 */
package domain.usecase.media

import app.core.value.IdentifiedValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.MappedList
import app.model.PlaylistId
import app.model.ReleaseState

class PlaylistIsReadyFlow(
    private val source: Flow<Map<PlaylistId, MappedList<IdentifiedValue<String, ReleaseState>, ReleaseState>>>,
): Flow<Boolean> {
    override suspend fun collect(downstream: FlowCollector<Boolean>) {
        // Output follows the upstream one for one, so a long-lived source yields repeated true
        // values unless it is limited, as IsReadyFlowProvider does with take(1).
        source.collect {
            downstream.emit(true)
        }
    }
}
