package app.rename

import app.flow.EventFlow
import app.flow.LiveValue
import app.navigation2.Binding
import kotlinx.coroutines.flow.Flow
import presentation.feature.navigation.NavigationEvent as NavigationIntent

/**
 * RenameFragment collects these flows while STARTED. onNameChanged gets edits only after the first
 * scanEvents value.
 */
interface RenameViewModel {
    fun titleState(): Flow<Boolean>

    fun events(): EventFlow<Any?>

    fun validationState(): Flow<Binding.Holder>

    fun okEnabled(): Flow<Boolean>

    fun navigation(): Flow<NavigationIntent>

    fun clear()

    fun rename()

    fun dismiss()

    fun scan()

    fun backEvents(): Flow<Boolean>

    fun onNameChanged(name: String)

    /** The outcome for the screen that opened the dialog: the name given, or none. */
    fun results(): Flow<RenameResult>

    fun scanEvents(): LiveValue<String>
}
