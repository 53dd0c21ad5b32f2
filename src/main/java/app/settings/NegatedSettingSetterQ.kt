/*
 * Passes the negated value to the repository's reverse-toggle setter, so true becomes false, and
 * returns its action.
 */
package app.settings

import domain.repository.PreferencesRepository

class NegatedSettingSetterQ(
    private val settingsRepository: PreferencesRepository
) : (Boolean) -> (suspend () -> Boolean) {
    override fun invoke(value: Boolean): suspend () -> Boolean {
        return settingsRepository.setReverseToggle(!value)
    }
}
