/*
 * A serializable record of a layer's order and label.
 */
package app.asset.geometry

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("pelvorix.asset.serialization.shared.LayerAccessibilityEntity")
data class LayerAccessibilityEntity(
    val order: Int = 0,
    val label: String,
)
