/*
 * Serializable localization settings in which most fields have defaults, some derived from other
 * fields.
 */
package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.Serializable

/**
 * Only defaultLanguage is required; overlays {"de": "a"} given without languages yields languages
 * ["de"].
 */
@Serializable
data class LocalizationEntity(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(LocalizationEntity::class),
    val languageOverlays: Map<String, String> = emptyMap(),
    val languages: List<String> = languageOverlays.keys.toList(),
    val defaultLanguage: String,
    val textLibraries: List<String> = listOf("textlibrary.base.json", "textlibrary.json"),
)
