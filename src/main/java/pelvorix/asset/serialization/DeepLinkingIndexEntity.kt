package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The asset of the deep linking index, as the route registry names it: the patterns that find a
 * deep link's key values ([links]), the state variables it sets ([stateVariables]) and the named stacks of
 * screens that a deep link id opens ([sections]), which AssetsRepositoryImpl.patternsFor reads into
 * app.model.DeeplinkPatterns.
 * Metadata absent from the input comes from a registry lookup by this class.
 */
@Serializable
data class DeepLinkingIndexEntity(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(DeepLinkingIndexEntity::class),
    val links: List<LinkPattern> = emptyList(),
    val stateVariables: List<StateVariable> = emptyList(),
    val sections: List<Section> = emptyList(),
) {
    /** A regular expression whose first group gives the deep link's value for [key]. */
    @Serializable
    data class LinkPattern(val key: Key, val pattern: String) {
        @Serializable
        enum class Key {
            @SerialName("deepLinkId") DEEP_LINK_ID,
            @SerialName("episodeInternalName") EPISODE_INTERNAL_NAME,
            @SerialName("releaseId") RELEASE_ID,
        }
    }

    /** The variable [name] takes [group] of [pattern]'s match, through [values] when given. */
    @Serializable
    data class StateVariable(
        val name: String,
        val pattern: String,
        val group: Int = 1,
        val values: Map<String, String>? = null,
    )

    /** The screens that the deep link id [name] opens, in order: each item's [Item.url] is a link. */
    @Serializable
    data class Section(val name: String, val items: List<Item> = emptyList()) {
        @Serializable
        data class Item(val url: String)
    }
}
