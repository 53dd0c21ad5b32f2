/*
 * Holds an episode's layout as an aspect ratio plus a tree of layers that JSON is read into and
 * written from: each layer is an image, a solid colour, text, a group of nested sublayers, or
 * Empty when its type label is not recognised.
 */
package data.resources.entity

import app.asset.geometry.PointEntity
import com.squareup.moshi.JsonClass
import app.model.Colour

@JsonClass(generateAdapter = true)
data class EpisodeMetadataEntity(
  val aspectRatio: Float,
  val layers: List<Layer>,
) {

  /**
   * Sealed so that each JSON "type" label maps to exactly one subclass; the label exists only in
   * the JSON and is not kept in any field.
   */
  @JsonClass(generateAdapter = true)
  sealed class Layer {
    @JsonClass(generateAdapter = true)
    data class Image(
      val id: String?,
      val boundingRect: RectangleEntity?,
      val conditions: List<ConditionEntity>?,
      val imageUrl: String,
      val backgroundColor: Colour?,
    ) : Layer()

    @JsonClass(generateAdapter = true)
    data class Color(
      val id: String?,
      val boundingRect: RectangleEntity?,
      val conditions: List<ConditionEntity>?,
      val color: Colour,
    ) : Layer()

    @JsonClass(generateAdapter = true)
    data class Text(
      val id: String?,
      val boundingRect: RectangleEntity?,
      val conditions: List<ConditionEntity>?,
      val fontUrl: String?,
      val fontSizeFactor: Float,
      val textColor: Colour,
      val backgroundColor: Colour?,
      val contentGravity: PointEntity?,
      val text: String
    ) : Layer()

    /**
     * Sublayers are Layers themselves, so groups can nest to any depth.
     */
    @JsonClass(generateAdapter = true)
    data class Group(
      val id: String?,
      val boundingRect: RectangleEntity?,
      val conditions: List<ConditionEntity>?,
      val sublayerActivationMode: String?,
      val sublayers: List<Layer>,
      val animationMode: String?
    ) : Layer()

    // Fallback for layers whose "type" label is not recognised
    object Empty : Layer()
  }
}
