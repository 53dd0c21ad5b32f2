/*
 * Holds a page indicator's required url and optional height factor.
 */
package data.resources.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageIndicatorEntity(
  val url: String,
  val heightFactor: Float?
)
