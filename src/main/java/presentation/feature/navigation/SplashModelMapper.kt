/*
 * Calls the suspend source on each map and returns its splashModel.
 */
package presentation.feature.navigation

import app.model.SettingsEntry

class SplashModelMapper(
    val source: suspend () -> SettingsEntry
) {
    suspend fun map() = source().splashModel
}
