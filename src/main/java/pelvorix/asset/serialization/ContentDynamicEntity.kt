/*
 * Pairs typed content metadata with a list of releases held as raw JSON elements, whose structure
 * is not checked here.
 */
package pelvorix.asset.serialization

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ContentDynamicEntity(
    val metadata: ContentTypes.ContentMetadata,
    val releases: List<JsonElement>)
