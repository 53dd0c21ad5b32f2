/*
 * Outputs of the keypad dialog's logic are exposed as Flows, and digit focus and digit selection
 * come in through the two functions.
 */
package app.ui.support

import kotlinx.coroutines.flow.Flow
import link.Link
import gartalio.GartaLioAnswer

interface GartaLioDialogViewModel {
    val instructions: Flow<CharSequence?>
    val progress: Flow<Link>
    val answers: Flow<GartaLioAnswer>
    val errors: Flow<Throwable>
    val messageState: Flow<CharSequence?>
    val gateState: Flow<Boolean>
    val testFlow: Flow<*>
    fun onDigitFocused(value: Int)
    fun selectDigit(int: Int)
}
