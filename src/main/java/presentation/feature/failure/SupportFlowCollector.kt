/*
 * Forwards each state's isLoading flag, so this boolean tracks loading rather than whether a
 * result exists.
 */
package presentation.feature.failure

import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.error.FailureActionDialogViewModelImpl.SupportState

private class SupportFlowCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<SupportState> {
    override suspend fun emit(value: SupportState) {
        collector.emit(value.isLoading)
    }
}
