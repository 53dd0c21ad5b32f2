package app.settings2

import app.model.ContentConfigLanguage
import app.model.LanguageCode

/** The content's language code: the locale of the language that [language] (a content config's) gives. */
internal class GridViewModelImpl(private val language: suspend () -> Any?) : suspend () -> LanguageCode {
    override suspend fun invoke() = LanguageCode((language() as ContentConfigLanguage).locale)
}
