/*
 * Maps context player item ids to release item ids. Each upstream value is cast to
 * ContextPlayerItemId, its inner id goes through the view model's transformer, and the result is
 * emitted in order.
 */
package player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedPlayerFlow2(
    private val upstream: kotlinx.coroutines.flow.Flow<ContextPlayerItemId>,
    private val viewModel: PlayerViewModelImpl
) : Flow<ReleaseItemId> {
    override suspend fun collect(collector: FlowCollector<ReleaseItemId>) {
        upstream.collect(MappedPlayerCollector<ContextPlayerItemId>(collector, viewModel))
    }

    class MappedPlayerCollector<T>(
        private val downstream: FlowCollector<ReleaseItemId>,
        private val viewModel: PlayerViewModelImpl
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // The collector takes Any?, so this cast restores the element type.
            val context = value as ContextPlayerItemId
            downstream.emit(viewModel.playerItemIdTransformer.transform(context.playerItemId))
        }
    }
}
