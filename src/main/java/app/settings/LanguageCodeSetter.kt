/*
 * Passes a language code to the repository's preferred-content-language setter and returns the
 * suspend action it yields, unchanged.
 */
package app.settings

import app.model.LanguageCode
import domain.repository.PreferencesRepository

class LanguageCodeSetter(
    private val settingsRepository: PreferencesRepository
) : (LanguageCode) -> (suspend () -> Boolean) {
    override fun invoke(languageCode: LanguageCode): suspend () -> Boolean {
        return settingsRepository.setPreferredContentLanguageCode(languageCode)
    }
}
