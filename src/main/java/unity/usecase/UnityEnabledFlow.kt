/*
 * Wraps the stored flag, where null means unset, so that every collection passes through
 * UnityEnabledFlowCollector, which emits no null.
 */
package unity.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UnityEnabledFlow(
    private val upstream: Flow<Boolean?>,
    private val environment: UnityEnabledFlowFactory,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(UnityEnabledFlowCollector(collector, environment))
    }
}
