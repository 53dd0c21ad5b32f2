/*
 * Maps each emitted map of playlist item lists to a map with the same keys, where each value is
 * true when the evaluated list is non-empty.
 */
package domain.usecase.media

import app.core.value.IdentifiedValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.MappedList
import app.model.PlaylistId
import app.model.ReleaseState

class PlaylistIsEmptyFlow(
    private val source: Flow<Map<PlaylistId, MappedList<IdentifiedValue<String, ReleaseState>, ReleaseState>>>,
): Flow<Map<PlaylistId, Boolean>> {
    override suspend fun collect(downstream: FlowCollector<Map<PlaylistId, Boolean>>) {
        // evaluate() runs for every playlist on every upstream emission, so the cost grows with
        // the number of playlists.
        source.collect { values ->
            downstream.emit(values.mapValues { it.value.evaluate().isNotEmpty() })
        }
    }
}
