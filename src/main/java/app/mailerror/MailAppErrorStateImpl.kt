package app.mailerror

import androidx.lifecycle.x_2
import app.sollerix.SharedStyleFlowProvider
import app.flow.Flow
import app.navigation2.Binding
import app.viewmodel.CoreViewModel

internal class MailAppErrorStateImpl(
    styleFlowUseCase: SharedStyleFlowProvider
) : CoreViewModel(null), MailAppErrorStateHolder {
    /**
     * The state is derived only from the shared style provider's flow.
     */
    override val stateFlow: Flow<Binding.Holder?> = x_2.j(styleFlowUseCase())
}
