/*
 * Sets the preferred content language and then starts a content update, returning the setting's
 * own result. The setter action is obtained when invoke runs, but nothing executes until the
 * returned suspend action is run.
 */
package app.settings

import app.io.throwIfFatal
import app.model.LanguageCode
import domain.usecase.media.ContentUpdateUseCase

class SetPreferredContentLanguageCodeUseCase internal constructor(
    private val setPreferredContentLanguageCodeNoAutoUpdateUseCase: LanguageCodeSetter,
    private val contentUpdateUseCase: ContentUpdateUseCase
) : (LanguageCode) -> (suspend () -> Boolean) {
    override fun invoke(languageCode: LanguageCode): suspend () -> Boolean {
        val setSetting = setPreferredContentLanguageCodeNoAutoUpdateUseCase(languageCode)
        return {
            val result = setSetting()
            // Getting the update action happens outside the try, so only running it is guarded.
            val update = contentUpdateUseCase()
            // A failed content update does not change the result of the setting change.
            try {
                update()
            } catch (e: Throwable) {
                e.throwIfFatal()
            }
            result
        }
    }
}
