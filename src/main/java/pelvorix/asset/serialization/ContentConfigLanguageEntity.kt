/*
 * A serializable language entry of region, locale and country, with an optional deploymentId.
 */
package pelvorix.asset.serialization

import kotlinx.serialization.Serializable

@Serializable
data class ContentConfigLanguageEntity(
    val region: String,
    val locale: String,
    val country: String,
    val deploymentId: String? = null
) {
    companion object
}
