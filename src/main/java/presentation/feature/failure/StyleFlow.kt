/*
 * Turns the support-state StateFlow into a flow of optional Templates, passing each state through
 * StyleFlowCollector. As with any StateFlow, the current state arrives first, and collection runs
 * until cancelled.
 */
package presentation.feature.failure

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import app.model.Template
import presentation.feature.error.FailureActionDialogViewModelImpl.SupportState

private class StyleFlow(
    private val flow: MutableStateFlow<SupportState>,
    private val viewModel: FailureActionDialogViewModelImpl
) : Flow<Template?> {
    override suspend fun collect(collector: FlowCollector<Template?>) {
        flow.collect(StyleFlowCollector(collector, viewModel))
    }
}
