/*
 * Stores the negation of the given boolean through setDisabled, so passing true here records not
 * disabled.
 */
package app.domain

import domain.repository.PreferencesRepository

class InvertedBooleanSetter(private val settingsRepository: PreferencesRepository) : (Boolean) -> Any? {
    override fun invoke(nwValue: Boolean): Any? {
        return settingsRepository.setDisabled(!nwValue)
    }
}
