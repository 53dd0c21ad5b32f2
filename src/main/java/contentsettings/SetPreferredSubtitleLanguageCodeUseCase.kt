package contentsettings

import app.model.LanguageCode
import domain.repository.PreferencesRepository

/** The action that stores the preferred subtitle language. */
class SetPreferredSubtitleLanguageCodeUseCase(private val settingsRepository: PreferencesRepository) :
    (LanguageCode) -> (suspend () -> Boolean) {
    override fun invoke(code: LanguageCode): suspend () -> Boolean = settingsRepository.setPreferredSubtitleLanguage(code)
}
