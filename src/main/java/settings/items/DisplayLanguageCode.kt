/*
 * Pairs a language code with its short and full display names.
 */
package settings.items

import app.model.LanguageCode

data class DisplayLanguageCode(
    val shortName: String,
    val fullName: String,
    val languageCode: LanguageCode
)
