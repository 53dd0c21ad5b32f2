package pelvorix.asset.serialization

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from the input. Each platform configuration then stays null,
 * and assetPatches stays empty.
 */
@Serializable
data class ContentConfigDynamicEntity(
    val regions: List<Dd.i_2>,
    val metadata: ContentConfigEntity.Metadata,
    val configuration: ContentConfigEntity.Configuration2 = ContentConfigEntity.Configuration2(),
    val configuration_Android: ContentConfigEntity.ConfigurationPlatform? = null,
    val configuration_iOS: ContentConfigEntity.ConfigurationPlatform? = null,
    val configuration_tvOS: ContentConfigEntity.ConfigurationPlatform? = null,
    val configuration_macOS: ContentConfigEntity.ConfigurationPlatform? = null,
    val assetPatches: List<Dd.i_2> = emptyList(),
) {
    companion object
}
