/*
 * Passes the negated value to the repository's reverse-switch setter, so true becomes false, and
 * returns its action.
 */
package app.settings

import domain.repository.PreferencesRepository

class NegatedSettingSetterE(
    private val settingsRepository: PreferencesRepository
) : (Boolean) -> (suspend () -> Boolean) {
    override fun invoke(value: Boolean): suspend () -> Boolean {
        return settingsRepository.setReverseSwitch(!value)
    }
}
