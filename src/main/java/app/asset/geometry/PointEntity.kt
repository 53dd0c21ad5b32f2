/*
 * A serializable 2D point made of two Floats, under a fixed serial name.
 */
package app.asset.geometry

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("pelvorix.asset.serialization.shared.PointEntity")
data class PointEntity(
    val x: Float,
    val y: Float
)
