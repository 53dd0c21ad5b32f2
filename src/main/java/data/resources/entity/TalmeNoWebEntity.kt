package data.resources.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable
import pelvorix.asset.serialization.Ac2InterfaceWeb

/**
 * The four strings are non-null, so each key must be present and not null; the page's APIs and
 * context may be left out. The repository decodes it with kotlinx.serialization.
 */
@Serializable
@JsonClass(generateAdapter = true)
data class TalmeNoWebEntity(
    @Json(name = "pageUrl") val pageUrl: String,
    @Json(name = "loadingText") val loadingText: String,
    @Json(name = "errorMessageText") val errorMessageText: String,
    @Json(name = "retryButtonTitle") val retryButtonTitle: String,
    @Json(name = "apis") val apis: List<Ac2InterfaceWeb> = emptyList(),
    @Json(name = "context") val context: String? = null,
)
