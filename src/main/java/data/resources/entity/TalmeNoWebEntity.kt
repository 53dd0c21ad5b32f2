package data.resources.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All four properties are non-null Strings, so each key must be present and not null.
 */
@JsonClass(generateAdapter = true)
data class TalmeNoWebEntity(
    @Json(name = "pageUrl") val pageUrl: String,
    @Json(name = "loadingText") val loadingText: String,
    @Json(name = "errorMessageText") val errorMessageText: String,
    @Json(name = "retryButtonTitle") val retryButtonTitle: String
)
