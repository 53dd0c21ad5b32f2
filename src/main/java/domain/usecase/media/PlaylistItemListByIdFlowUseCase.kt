/*
 * Given a playlist id, returns a shared flow of that playlist's item list, taken from the shared
 * map of all item lists.
 */
package domain.usecase.media

import app.core.value.IdentifiedValue
import app.flow3.toSharedFlow
import kotlinx.coroutines.flow.Flow
import app.model.MappedList
import app.model.PlaylistId
import app.model.ReleaseState

class PlaylistItemListByIdFlowUseCase(
    private val playlistItemListFlowUseCase: PlaylistItemListFlowUseCase
): (PlaylistId)-> Flow<MappedList<IdentifiedValue<String, ReleaseState>, ReleaseState>> {
    /**
     * Each call wraps the common source in a new PlaylistItemListByIdFlow for the given id before
     * sharing it.
     */
    override fun invoke(playlistId: PlaylistId) = playlistItemListFlowUseCase.sharedFlow
            .let { PlaylistItemListByIdFlow(it, playlistId) }
            .toSharedFlow(retainOnStop = false)
}
