/*
 * Forwards a nullable boolean to the repository's setFlag and returns that call's result.
 */
package app.domain

import domain.repository.PreferencesRepository

class BooleanFlagSetter(
    private val settingsRepository: PreferencesRepository
) : (Boolean?) -> Any? {
    override fun invoke(newValue: Boolean?): Any? = settingsRepository.setFlag(newValue)
}
