/*
 * Map of language overlays together with the default language name.
 */
package data.resources.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocalizationEntity(
        val languageOverlays: Map<String, String>,
        val defaultLanguage: String
)
