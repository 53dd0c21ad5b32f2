/*
 * The confirmation fragment uses this contract to pass button actions in and to receive one-shot
 * events and style holders.
 */
package confirmation

import app.flow.EventFlow
import app.navigation2.Binding
import kotlinx.coroutines.flow.Flow

interface ConfirmationViewModel {
    fun events(): EventFlow<ConfirmationEvent>
    fun state(): Flow<Binding.Holder>
    fun accept()
    fun dismiss()
}
