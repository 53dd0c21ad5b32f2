/*
 * Calls the button supplier and returns its sound effect, or null.
 */
package app.navigation

import app.model.Button

private suspend fun shuffleButtonStateMapper(button: suspend () -> Button?): Button.SoundEffect? =
        button()?.soundEffect
