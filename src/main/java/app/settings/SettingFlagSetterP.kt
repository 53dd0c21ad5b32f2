/*
 * Passes the given value unchanged to the repository's toggle setter and returns its suspend
 * action.
 */
package app.settings

import domain.repository.PreferencesRepository

class SettingFlagSetterP(
    private val settingsRepository: PreferencesRepository
) : (Boolean) -> (suspend () -> Boolean) {
    override fun invoke(value: Boolean): suspend () -> Boolean {
        return settingsRepository.setToggle(value)
    }
}
