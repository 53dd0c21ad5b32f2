/*
 * Forwards true for each support state with a non-null result and false otherwise, without passing
 * the result itself.
 */
package presentation.feature.failure

import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.error.FailureActionDialogViewModelImpl.SupportState

private class SupportEnabledFlowCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<SupportState> {
    override suspend fun emit(value: SupportState) {
        collector.emit(value.result != null)
    }
}
