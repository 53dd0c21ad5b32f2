/*
 * Serializable inset values for four sides, where any side missing from decoded input defaults to
 * zero.
 */
package pelvorix.asset.serialization

import kotlinx.serialization.Serializable

@Serializable
data class ScreenInsetsEntity(
    val top: Float = 0f,
    val bottom: Float = 0f,
    val left: Float = 0f,
    val right: Float = 0f,
)
