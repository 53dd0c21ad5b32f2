/*
 * Converts each support state into the value sent downstream, so the style appears only while
 * support is loading.
 */
package presentation.feature.failure

import kotlinx.coroutines.flow.FlowCollector
import app.model.Template
import presentation.feature.error.FailureActionDialogViewModelImpl.SupportState

private class StyleFlowCollector(
    private val collector: FlowCollector<Template?>,
    private val viewModel: FailureActionDialogViewModelImpl
) :
    FlowCollector<SupportState> {
    override suspend fun emit(value: SupportState) {
        val style = when (value) {
            // supportText is read from the view model at emit time, so each Loading state uses its
            // current value.
            SupportState.Loading -> Template(viewModel.supportText)
            SupportState.Loaded -> null
        }
        collector.emit(style)
    }
}
