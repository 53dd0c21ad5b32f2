/*
 * Holds serializable progress-bar styling: three colors and a border width, each with a default.
 */
package pelvorix.asset.serialization

import app.asset.geometry.ColorEntity
import kotlinx.serialization.Serializable

/**
 * Any field missing from serialized input falls back to its default.
 */
@Serializable
data class ProgressBarEntity(
  val backgroundColor: ColorEntity = ColorEntity.WHITE,
  val progressColor: ColorEntity = ColorEntity.BLUE,
  val borderColor: ColorEntity = ColorEntity.BLACK,
  val borderWidth: Float = 3.0F,
)
