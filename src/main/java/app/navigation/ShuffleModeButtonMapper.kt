/*
 * Returns the button only while enabled is true, otherwise null.
 */
package app.navigation

import app.model.Button

internal suspend fun shuffleModeButtonMapper(button: Button?, enabled: Boolean): Button? =
        button.takeIf { enabled }
