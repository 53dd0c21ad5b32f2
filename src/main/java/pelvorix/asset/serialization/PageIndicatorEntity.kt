/*
 * Serializable page indicator with a required URL and optional height and heightFactor, both null
 * when absent.
 */
package pelvorix.asset.serialization

import kotlinx.serialization.Serializable

@Serializable
data class PageIndicatorEntity(
    val url: String,
    val height: Float? = null,
    val heightFactor: Float? = null,
)
