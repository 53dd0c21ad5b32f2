package app.presentation.common

import app.flow3.toSharedFlow
import domain.usecase.media.IsReadyFlowProvider

class PlaylistReadyProvider(
    private val playlistIsReadyFlowUseCase: IsReadyFlowProvider
) : FlowProvider {

    /**
     * Volatile so a false written by one collector is seen by the others.
     */
    @Volatile
    var isReady: Boolean = true

    override fun getFlow(): StickyFlow {
        // Because of the inversion, isReady clears when the ready flow emits true.
        return StickyFlow(
            // The use case's flow is the playlists' ready flow (true once their item lists arrive).
            InvertedFlow(playlistIsReadyFlowUseCase().toSharedFlow(false)),
            this
        )
    }
}
