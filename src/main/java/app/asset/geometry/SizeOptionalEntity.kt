/*
 * Holds a size where either side may be absent, and both default to null. A present side must be
 * non-negative, while null skips the check.
 */
package app.asset.geometry

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("pelvorix.asset.serialization.shared.SizeOptionalEntity")
data class SizeOptionalEntity(
    val width: Float? = null,
    val height: Float? = null
) {
    init {
        require(width == null || width >= 0f) { "Field `width` must be >= 0!" }
        require(height == null || height >= 0f) { "Field `height` must be >= 0!" }
    }
}
