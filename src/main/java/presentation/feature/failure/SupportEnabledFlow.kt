/*
 * Exposes the support state as a boolean flow that is true whenever a state carries a non-null
 * result, converting states through SupportEnabledFlowCollector.
 */
package presentation.feature.failure

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import presentation.feature.error.FailureActionDialogViewModelImpl.SupportState

private class SupportEnabledFlow(
    private val flow: MutableStateFlow<SupportState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(SupportEnabledFlowCollector(collector))
    }
}
