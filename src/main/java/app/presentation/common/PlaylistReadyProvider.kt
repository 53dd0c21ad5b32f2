package app.presentation.common

import app.content2.replay
import app.live.toSharedFlow
import domain.usecase.media.IsReadyFlowProvider
import domain.usecase.media.PlaylistIsReadyFlow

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
            InvertedFlow(
                PlaylistIsReadyFlow(
                    replay(1, playlistIsReadyFlowUseCase.itemListUseCase.flow)
                ).toSharedFlow(false)
            ),
            this
        )
    }
}
