/*
 * Describes a content feed as Moshi-bound data classes: feed-wide metadata plus a list of
 * releases, each pairing its own metadata with a media definition. Nesting gives three distinct
 * types all named Metadata, so each reference resolves by its enclosing class. @JsonClass asks
 * Moshi to generate an adapter per class. The Date fields need a Date adapter registered on the
 * Moshi instance, because Moshi has none built in.
 */
package data.resources.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model.AccessCategory
import java.util.Date

@JsonClass(generateAdapter = true)
data class ContentEntity(
        val metadata: Metadata,
        val releases: List<Release>
) {

    @JsonClass(generateAdapter = true)
    data class Metadata(
            val appId: String,
            val language: String,
            val apiVersion: String,
            val creationDate: Date,
            val contentBaseUrl: String,
            val thumbnailUrlTemplate: String
    )

    @JsonClass(generateAdapter = true)
    data class Release(
            val metadata: Metadata,
            val definition: Definition
    ) {
        /**
         * Non-null fields must be present in the JSON or the generated adapter throws. Nullable
         * ones such as thumbnailId, unpublishDate and customVariables may be absent, and
         * customVariables may also hold null values per key.
         */
        @JsonClass(generateAdapter = true)
        data class Metadata(
                val id: String,
                val tags: List<String>,
                val title: String,
                val isDraft: Boolean,
                val language: String,
                val categories: List<Category>,
                val episodeTags: List<String>,
                val publishDate: Date,
                val thumbnailId: String?,
                val episodeTitle: String,
                val requiredAppVersions: AppVersion?,
                val requiredMaxAppVersions: AppVersion?,
                val playerModule: String,
                val unpublishDate: Date?,
                val accessCategory: AccessCategory,
                val customVariables: Map<String, String?>?
        ) {

            @JsonClass(generateAdapter = true)
            data class AppVersion(val android: String?)

            @JsonClass(generateAdapter = true)
            data class Category(
                    val name: String,
                    val ordinal: Int
            )
        }

        @JsonClass(generateAdapter = true)
        data class Definition(
                val mediaType: String,
                val streamUrl: String?,
                val url: String?,
                val launchImageUrl: String?,
                val qualityClasses: List<QualityClass>?,
                @Json(name = "url-android") val urlAndroid: String?,
                @Json(name = "url-ios") val urlIOS: String?
        ) {
            @JsonClass(generateAdapter = true)
            data class QualityClass(
                    val url: String,
                    val meta: Metadata
            ) {
                @JsonClass(generateAdapter = true)
                data class Metadata(
                        val width: Int,
                        val height: Int,
                        val duration: Long,
                        val templateName: String
                )
            }
        }
    }
}
