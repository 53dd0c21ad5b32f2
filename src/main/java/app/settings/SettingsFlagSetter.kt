/*
 * Passes the boolean unchanged to the repository's debug-mode setter and returns its effect.
 */
package app.settings

import domain.repository.PreferencesRepository

class SettingsFlagSetter(private val settingsRepository: PreferencesRepository) : (Boolean) -> Effect {
    override fun invoke(enabled: Boolean) = settingsRepository.setDebugModeEnabled(enabled)
}
