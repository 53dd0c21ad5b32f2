/*
 * Projects each emitted map of playlist item lists onto the list of a single playlist id,
 * producing one value per upstream map.
 */
package domain.usecase.media

import app.core.value.IdentifiedValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.MappedList
import app.model.PlaylistId
import app.model.ReleaseState

class PlaylistItemListByIdFlow(
    private val source: Flow<Map<PlaylistId, MappedList<IdentifiedValue<String, ReleaseState>, ReleaseState>>>,
    private val playlistId: PlaylistId
): Flow<MappedList<IdentifiedValue<String, ReleaseState>, ReleaseState>> {
    override suspend fun collect(downstream: FlowCollector<MappedList<IdentifiedValue<String, ReleaseState>, ReleaseState>>) {
        source.collect {
            // A missing id yields MappedList.EMPTY instead of null, so downstream always receives
            // a list. The unchecked cast adapts that shared empty instance to this element type.
            @Suppress("UNCHECKED_CAST")
            downstream.emit(it[playlistId] ?: MappedList.EMPTY as MappedList<IdentifiedValue<String, ReleaseState>, ReleaseState>)
        }
    }
}
