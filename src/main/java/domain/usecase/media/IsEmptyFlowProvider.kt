/*
 * Turns the shared map of playlist item lists into a shared map from each playlist id to a flag
 * that is true when that playlist has items.
 */
package domain.usecase.media

import app.flow3.toSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import app.model.PlaylistId

class IsEmptyFlowProvider(
    private val playlistItemListFlowUseCase: PlaylistItemListFlowUseCase,
): ()-> Flow<Map<PlaylistId, Boolean>> {
    override fun invoke(): Flow<Map<PlaylistId, Boolean>> {
        // distinctUntilChanged drops a map equal to the previous one, so collectors only see a new
        // value when some playlist's emptiness actually changes.
        return playlistItemListFlowUseCase.sharedFlow
            .let(::PlaylistIsEmptyFlow)
            .distinctUntilChanged()
            .toSharedFlow(retainOnStop = false)
    }
}
