/*
 * Dialog outcome: Empty when no name, Ok with the name.
 */
package app.rename

sealed class RenameResult {
    object Empty : RenameResult()

    data class Ok(val name: String) : RenameResult()
}
