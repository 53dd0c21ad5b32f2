/*
 * A serializable content configuration that keeps regions and asset patches as raw JSON elements,
 * next to shared metadata, a default configuration and optional per-platform configurations.
 */
package pelvorix.asset.serialization

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ContentConfigDynamicEntity(
    val regions: List<JsonElement>,
    val metadata: ContentConfigEntity.Metadata,
    val configuration: ContentConfigEntity.Configuration = ContentConfigEntity.Configuration(),
    val configuration_Android: ContentConfigEntity.ConfigurationPlatform? = null,
    val configuration_iOS: ContentConfigEntity.ConfigurationPlatform? = null,
    val configuration_tvOS: ContentConfigEntity.ConfigurationPlatform? = null,
    val configuration_macOS: ContentConfigEntity.ConfigurationPlatform? = null,
    val assetPatches: List<JsonElement> = emptyList(),
) {
    /**
     * Empty companion, present so extension members can attach to it.
     */
    companion object
}
