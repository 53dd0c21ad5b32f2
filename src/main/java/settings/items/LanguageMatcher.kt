package settings.items

import app.io.failIO
import app.io.successIO
import app.language.LanguageOption
import app.model.LanguageCode
import arrow.core.Either

class LanguageMatcher(
    private val language: LanguageCode
) : (List<LanguageOption>) -> Either<Throwable, LanguageOption> {

    override fun invoke(list: List<LanguageOption>): Either<Throwable, LanguageOption> {
        val languageOption = list.find { s -> s.code == language.code }
        // Needs both a match and more than one option. A one-entry list fails with
        // IllegalStateException.
        return if (languageOption != null && list.size > 1) {
            successIO(languageOption)
        } else {
            failIO(IllegalStateException())
        }
    }
}
