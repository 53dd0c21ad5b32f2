/*
 * Builds a keep-screen-on signal. The set of held links becomes a connected Boolean, foldAsAnd
 * joins it with the while-connected setting, and that result is paired with the always-on setting
 * in AnyOfFlowsCombiner. Every input flow is fetched once, at construction.
 */
package app.settings

import app.flow3.foldAsAnd
import domain.repository.LinkHolderRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keep-screen-on signal built from the always-on setting and the connected-and-while-connected
 * pair, merged by AnyOfFlowsCombiner.
 */
class KeepScreenOnCombinedFlow(
    keepScreenOnAlwaysEnabledFlowUseCase: KeepScreenOnAlwaysEnabledProvider,
    keepScreenOnWhileConnectedEnabledFlowUseCase: KeepScreenOnWhileConnectedProvider,
    linkHolderRepository: LinkHolderRepository
) : () -> Flow<Boolean> {
    /**
     * This must stay above combinedFlow, which reads it during initialization; placed below, it
     * would still be null at that point.
     */
    private val connectedDeviceFlow =
        ConnectedDeviceFlow(linkHolderRepository.getCurrentRelease())

    // Emits true while at least one link is held.
    private class ConnectedDeviceFlow(private val source: Flow<Set<*>>) :
        Flow<Boolean> {
        private class ConnectedDeviceMapper<T>(
            private val downstream: FlowCollector<Boolean>
        ) : FlowCollector<T> {
            override suspend fun emit(value: T) {
                // An empty set maps to false and any held link maps to true; a value that is not a
                // Set throws ClassCastException.
                downstream.emit((value as Set<*>).isNotEmpty())
            }
        }

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(ConnectedDeviceMapper(collector))
        }
    }

    private val alwaysEnabledFlow =
        keepScreenOnAlwaysEnabledFlowUseCase()
    private val combinedFlow =
        foldAsAnd(listOf(
            connectedDeviceFlow,
            keepScreenOnWhileConnectedEnabledFlowUseCase()
        ))

    override fun invoke(): Flow<Boolean> {
        // Each call builds a new combiner, but over the same two flows every time.
        return AnyOfFlowsCombiner(arrayOf(alwaysEnabledFlow, combinedFlow))
    }
}
