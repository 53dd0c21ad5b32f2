package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The asset of the deep linking index, as the route registry names it: the patterns that find a
 * deep link's key values ([links]) and the state variables it sets ([stateVariables]), which
 * AssetsRepositoryImpl.patternsFor reads into app.model.DeeplinkPatterns.
 * Metadata absent from the input comes from a registry lookup by this class.
 */
@Serializable
data class DeepLinkingIndexEntity(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(DeepLinkingIndexEntity::class),
    val links: List<LinkPattern> = emptyList(),
    val stateVariables: List<StateVariable> = emptyList(),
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
}
