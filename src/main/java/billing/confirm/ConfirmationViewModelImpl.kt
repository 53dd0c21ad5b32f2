/*
 * Turns each button call into one matching ConfirmationAction on events and exposes the shared
 * style flow as uiState.
 */
package billing.confirm

import app.sollerix.SharedStyleFlowProvider
import app.flow.EventFlow
import app.navigation2.Binding
import app.viewmodel.CoreViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

internal class ConfirmationViewModelImpl(
    styleFlowUseCase: SharedStyleFlowProvider,
) : CoreViewModel(null), ConfirmationViewModel {
    override val events: EventFlow<ConfirmationAction> = EventFlow()
    /**
     * Values whose orNull gives null are dropped, so uiState emits only present styles.
     */
    override val uiState: Flow<Binding.Holder> = styleFlowUseCase().mapNotNull { it.orNull() }

    override fun subscribe() {
        events.emit(ConfirmationAction.SubscribeAction)
    }

    override fun close() {
        events.emit(ConfirmationAction.CloseAction)
    }

    override fun goBack() {
        events.emit(ConfirmationAction.BackAction)
    }
}
