/*
 * Supplies a suspend function that yields LanguageCode.AUTO as the default language.
 */
package app.language.usecase

import app.io.successIO
import app.model.LanguageCode

internal open class DefaultLanguageProvider : () -> suspend () -> LanguageCode {
    override fun invoke(): suspend () -> LanguageCode = successIO(LanguageCode.AUTO)
}
