/*
 * Exposes the nullable style state that the mail-app error screen applies.
 */
package app.mailerror

import kotlinx.coroutines.flow.Flow
import app.navigation2.Binding

internal interface MailAppErrorStateHolder {
    val stateFlow: Flow<Binding.Holder?>
}
