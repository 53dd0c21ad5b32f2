package app.mailerror

import app.sollerix.SharedStyleFlowProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import app.navigation2.Binding
import app.viewmodel.CoreViewModel

internal class MailAppErrorStateImpl(
    styleFlowUseCase: SharedStyleFlowProvider
) : CoreViewModel(null), MailAppErrorStateHolder {
    /**
     * The state is derived only from the shared style provider's flow; failures are dropped.
     */
    override val stateFlow: Flow<Binding.Holder?> = styleFlowUseCase().mapNotNull { it.orNull() }
}
