/*
 * Collects player states into a VsmStateCollector bound to the view, suspending until the flow
 * completes or is cancelled.
 */
package presentation.widget.video

import kotlinx.coroutines.flow.Flow

class OnActiveCollectorJob(
    private val stateFlow: Flow<PlayerState<VsmVideoPlayerView.VsmState>>,
    private val view: VsmVideoPlayerView,
) {

    suspend fun run() {
        stateFlow.collect(
            VsmStateCollector(
                view = view,
            )
        )
    }
}
