/*
 * Wires the player pipeline. The client's render state is combined with the fragment's started
 * state, turning a Start into a Stop while not started. The client resolves these actions against
 * its player state and loads the result in a launched child. Because of coroutineScope, invoke
 * returns only once that child completes.
 */
package effect.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class SetupJob(
    private val client: EffectPlayerFragment.MusicPlayerClient,
) : suspend () -> Unit {
    class SetupCollectJob(
        private val client: EffectPlayerFragment.MusicPlayerClient
    ): suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val previewFlow = client.renderState
            val startedFlow = client.fragment.startedState
            val preferenceFlow = combine(previewFlow, startedFlow, PlayerActionFlowLambda(client))
            val internalEffectFlow = client.resolve(client.playerState, preferenceFlow)
            scope.launch { client.load(internalEffectFlow) }
        }
    }

    override suspend fun invoke() {
        coroutineScope(SetupCollectJob(client))
    }

}
