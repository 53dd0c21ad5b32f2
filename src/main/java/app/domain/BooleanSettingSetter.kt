/*
 * Passes a boolean straight to the repository's setBoolean and returns whatever that call returns.
 */
package app.domain

import domain.repository.PreferencesRepository

class BooleanSettingSetter(private val settingsRepository: PreferencesRepository) : (Boolean) -> Any? {
    override fun invoke(newValue: Boolean): Any? {
        return settingsRepository.setBoolean(newValue)
    }
}
