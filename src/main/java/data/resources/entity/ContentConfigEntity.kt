/*
 * Describes a content configuration document as nested Moshi codegen data classes: regions,
 * metadata, shared and Android-only settings, and optional asset entries. When parsing, non-null
 * properties without defaults are required and nullable ones may be absent. Property names such as
 * configuration_Android are used verbatim as JSON keys.
 */
package data.resources.entity

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class ContentConfigEntity(
    val regions: List<Region>,
    val metadata: Metadata,
    val configuration: Configuration,
    val configuration_Android: ConfigurationAndroid?,
    val garneLinUrl: String?,
    val assetPatches: List<GarneLin>?
) {
    @JsonClass(generateAdapter = true)
    data class Region(
        val id: String,
        val locales: List<String>,
        val countries: List<String>,
        val defaultLocale: String?,
        val isDraft: Boolean?
    )

    /**
     * Moshi has no built-in adapter for java.util.Date, so the Moshi instance that parses this
     * must register one for creationDate.
     */
    @JsonClass(generateAdapter = true)
    data class Metadata(
        val appId: String,
        val apiVersion: String,
        val maintenanceModeForClientsBelowVersion_Android: String?,
        val requireAppUpdateForClientsBelowVersion_Android: String?,
        val creationDate: Date,
        val contentFeedUrlTemplate: String
    )

    @JsonClass(generateAdapter = true)
    data class Configuration(
        val preloadingEnabled: Boolean?,
        val backgroundUpdateEnabled: Boolean?
    )

    @JsonClass(generateAdapter = true)
    data class ConfigurationAndroid(
        val bookmarkDownloadsSuspendedForClientsBelowVersion: String?,
    )

    /**
     * Only url is required; the version requirements and priorities hold Android values that may
     * each be null.
     */
    @JsonClass(generateAdapter = true)
    data class GarneLin(
        val url: String,
        val originalName: String?,
        val appVersionRequirements: VersionRequirements?,
        val priorities: Priorities?
    ) {
        @JsonClass(generateAdapter = true)
        data class Priorities(
            val android: Int?
        )

        @JsonClass(generateAdapter = true)
        data class VersionRequirements(
            val android: MinMax?
        ) {
            @JsonClass(generateAdapter = true)
            data class MinMax(
                val required: String?,
                val revoked: String?
            )
        }
    }
}
