package domain.usecase.media

import app.io.throwIfFatal
import app.model.Content
import app.model.LanguageCode

class FlatTapContentAction(
    val language: LanguageCode,
    val owner: ContentGetUseCase,
    val action: suspend () -> Content,
) {
    suspend operator fun invoke(): Content = action().apply {
        // An explicit preference that the loaded content doesn't match falls back to automatic.
        if (language !in arrayOf(LanguageCode.AUTO, LanguageCode.NONE) &&
            metadata.language != language.code
        ) try {
            // Errors from action propagate, but a failed reset is swallowed unless throwIfFatal
            // rethrows it.
            owner.languageCodeSetter(LanguageCode.AUTO)()
        } catch (e: Throwable) {
            throwIfFatal(e)
        }
    }
}
