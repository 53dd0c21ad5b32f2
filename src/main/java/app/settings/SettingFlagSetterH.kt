/*
 * Passes the given value unchanged to the repository's flag setter and returns its suspend action.
 */
package app.settings

import domain.repository.PreferencesRepository

class SettingFlagSetterH(
    private val settingsRepository: PreferencesRepository
) : (Boolean) -> (suspend () -> Boolean) {
    override fun invoke(value: Boolean): suspend () -> Boolean {
        return settingsRepository.setFlag(value)
    }
}
