/*
 * Turns accept and dismiss into events on a single EventFlow, and exposes the shared style flow,
 * without its absent values, as state.
 */
package confirmation

import app.sollerix.SharedStyleFlowProvider
import app.flow.EventFlow
import app.navigation2.Binding
import app.viewmodel.CoreViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

class ConfirmationViewModelImpl(
    styleFlowUseCase: SharedStyleFlowProvider
) : CoreViewModel(null), ConfirmationViewModel {
    private val events = EventFlow<ConfirmationEvent>()
    override fun events(): EventFlow<ConfirmationEvent> = events
    /**
     * orNull unwraps each style value, and mapNotNull drops the absent ones, so collectors only
     * ever receive present styles.
     */
    private val styleState = styleFlowUseCase().mapNotNull { it.orNull() }
    @Suppress("UNCHECKED_CAST")
    override fun state(): Flow<Binding.Holder> = styleState as Flow<Binding.Holder>
    override fun accept() = events.emit(ConfirmationEvent.Accept)
    override fun dismiss() = events.emit(ConfirmationEvent.Dismiss)
}
