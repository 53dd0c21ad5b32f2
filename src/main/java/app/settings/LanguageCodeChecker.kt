/*
 * Checks a language code through the repository and returns its boolean answer unchanged.
 */
package app.settings

import app.model.LanguageCode
import domain.repository.PreferencesRepository

class LanguageCodeChecker(
    private val settingsRepository: PreferencesRepository
) : (LanguageCode) -> Boolean {
    override fun invoke(languageCode: LanguageCode): Boolean {
        return settingsRepository.checkLanguageCode(languageCode)
    }
}
