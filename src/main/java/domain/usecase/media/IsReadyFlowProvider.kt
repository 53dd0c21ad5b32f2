/*
 * Builds a shared flow that signals readiness as soon as the playlist item lists produce their
 * first value.
 */
package domain.usecase.media

import app.flow3.toSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take

class IsReadyFlowProvider(
    private val playlistItemListFlowUseCase: PlaylistItemListFlowUseCase,
): ()-> Flow<Boolean> {

    // Emits true once the first item list has arrived.
    override fun invoke(): Flow<Boolean> {
        // take(1) stops the upstream after the first map, so PlaylistIsReadyFlow produces at most
        // one true value from this source.
        return playlistItemListFlowUseCase.sharedFlow
            .take(1)
            .let(::PlaylistIsReadyFlow)
            .toSharedFlow(retainOnStop = false)
    }
}
