/*
 * Contract for the confirmation screen: three button calls plus event and style flows.
 */
package billing.confirm

import app.flow.EventFlow
import app.navigation2.Binding
import kotlinx.coroutines.flow.Flow

interface ConfirmationViewModel {
    val events: EventFlow<ConfirmationAction>

    val uiState: Flow<Binding.Holder>

    fun subscribe()

    fun close()

    fun goBack()
}
