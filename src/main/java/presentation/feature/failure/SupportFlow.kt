/*
 * Exposes the support state as a boolean flow of its loading flag, converting each state through
 * SupportFlowCollector for as long as collection lasts.
 */
package presentation.feature.failure

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import presentation.feature.error.FailureActionDialogViewModelImpl.SupportState

private class SupportFlow(
    private val flow: MutableStateFlow<SupportState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(SupportFlowCollector(collector))
    }
}
