/*
 * Exposes, as a state flow built from the shared playlist flow, whether only content in the
 * selected language should be shown.
 */
package app.domain

import app.content2.toStateFlow
import domain.usecase.media.PlaylistSharedFlowSupplier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PlaylistShowSelectedLanguageContentOnlyFlowUseCase(playlistRawFlowUseCase: PlaylistSharedFlowSupplier) :
        () -> Flow<Boolean?> {
    private val selected: Flow<Boolean?> = playlistRawFlowUseCase.sharedFlow.map {
        // When fold takes its first branch the value is false; otherwise it is the playlist's own
        // setting.
        it.fold({ false }, { playlist -> playlist.showSelectedLanguageContentOnly })
    }.toStateFlow()

    override fun invoke(): Flow<Boolean?> = selected
}
