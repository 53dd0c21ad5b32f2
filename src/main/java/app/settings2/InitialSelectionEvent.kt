package app.settings2

import app.model.LanguageCode

/** The language selected at first: the content's language code that [code] gives. */
internal class InitialSelectionEvent(private val code: suspend () -> LanguageCode) : suspend () -> LanguageCode {
    override suspend fun invoke() = code()
}
