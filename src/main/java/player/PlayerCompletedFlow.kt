/*
 * Emits true for each CompletedState whose status is completed and whose flag is false, and false
 * otherwise. Each upstream value gives one emission, repeats included.
 */
package player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlayerCompletedFlow(
    private val upstream: Flow<Any?>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PlayerCompletedCollector(collector))
    }

    class PlayerCompletedCollector(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            val state = value as PlayerViewModelImpl.CompletedState
            // A completed status with flag true gives false.
            downstream.emit(if (state.status.isCompleted && state.flag.not()) true else false)
        }
    }
}
