/*
 * Passes the given value unchanged to the repository's switch setter and returns its suspend
 * action.
 */
package app.settings

import domain.repository.PreferencesRepository

class SettingFlagSetterF(
    private val settingsRepository: PreferencesRepository
) : (Boolean) -> (suspend () -> Boolean) {
    override fun invoke(value: Boolean): suspend () -> Boolean {
        return settingsRepository.setSwitch(value)
    }
}
