/*
 * Wraps each locale of the loaded region as a LanguageCode, keeping list order.
 */
package app.settings2

import app.model.ContentConfig
import app.model.LanguageCode

internal class LanguageListMapper(private val block: suspend () -> ContentConfig.Region) {
    suspend fun invoke(): List<LanguageCode> {
        return block().locales.map(::LanguageCode)
    }
}
