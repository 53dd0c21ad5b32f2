/*
 * Holds a visual's URL and optional media type, with a Moshi-generated adapter.
 */
package data.resources.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VisualEntity(
  val mediaType: String?,
  val url: String
)
