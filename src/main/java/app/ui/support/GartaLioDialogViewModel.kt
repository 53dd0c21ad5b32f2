package app.ui.support

import id.X_2
import kotlinx.coroutines.flow.Flow
import link.Link
import gartalio.GartaLioAnswer

/**
 * Contract the fragment binds to. selectDigit and onDigitFocused receive 0–9 from the keypad.
 */
interface GartaLioDialogViewModel {
    val instructions: EditPlaylistsViewModel
    val progress: Flow<Link>
    val answers: Flow<GartaLioAnswer>
    val errors: Flow<Throwable>
    val messageState: EditPlaylistsViewModelImpl
    val gateState: X_2<Boolean>
    val testFlow: Flow<*>
    fun onDigitFocused(value: Int)
    fun selectDigit(int: Int)
}
