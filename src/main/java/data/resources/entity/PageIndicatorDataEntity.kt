/*
 * Holds page indicator settings: a required Images group of five optional image URLs, plus an
 * optional spacing factor and an optional alignment string.
 */
package data.resources.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageIndicatorDataEntity(
  val images: Images,
  val spacingFactor: Float?,
  val alignment: String?
){
  @JsonClass(generateAdapter = true)
  data class Images(
    val startImageUrl: String?,
    val precedingPageMarkerUrl: String?,
    val currentPageMarkerUrl: String?,
    val succeedingPageMarkerUrl: String?,
    val endImageUrl: String?
  )
}
