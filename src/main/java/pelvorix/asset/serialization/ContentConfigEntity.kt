/*
 * Describes a serialized content configuration for kotlinx.serialization: regions, deployment
 * metadata, general settings, optional per-platform settings and asset patches. When decoding, any
 * property with a default may be missing from the input, so the root needs only regions and
 * metadata. Version thresholds stay raw strings, and nothing here parses or compares them.
 */
package pelvorix.asset.serialization

import datetime.QueryTimestamp
import kotlinx.serialization.Serializable

/**
 * Content configuration: regions, deployment metadata, general and
 * per-platform configuration, and asset patches.
 */
@Serializable
data class ContentConfigEntity(
    val regions: List<Region>,
    val metadata: Metadata,
    val configuration: Configuration = Configuration(),

    val configuration_Android: ConfigurationPlatform? = null,
    val configuration_iOS: ConfigurationPlatform? = null,
    val configuration_tvOS: ConfigurationPlatform? = null,
    val configuration_macOS: ConfigurationPlatform? = null,

    val assetPatches: List<GarneLin> = emptyList(),
) {

    /**
     * A region must give id, locales, countries and defaultLocale, and isDraft falls back to
     * false; nothing here checks that defaultLocale is among locales.
     */
    @Serializable
    data class Region(
        val id: String,
        val locales: List<String>,
        val countries: List<String>,
        val defaultLocale: String,
        val isDraft: Boolean = false,
    )

    /**
     * An asset patch needs url and priorities, while originalName and appVersionRequirements
     * decode to null when missing.
     */
    @Serializable
    data class GarneLin(
        val url: String,
        val originalName: String? = null,
        val appVersionRequirements: VersionRequirements? = null,
        val priorities: Priorities,
        val isDraft: Boolean = false,
    ) {
        @Serializable
        data class VersionRequirements(
            val amazon: MinMax? = null,
            val android: MinMax? = null,
            val ios: MinMax? = null,
            val tvos: MinMax? = null,
            val macos: MinMax? = null,
            val jvm: MinMax? = null,
        ) {
            /**
             * Both bounds are optional version strings, so an entry with neither field still
             * decodes.
             */
            @Serializable
            data class MinMax(
                val required: String? = null,
                val revoked: String? = null,
            )
        }

        /**
         * A platform missing from the input gets Int.MIN_VALUE, the smallest Int, so it ranks at
         * or below any explicit value; input giving only android: 5 leaves ios at -2147483648.
         */
        @Serializable
        data class Priorities(
            val amazon: Int = Int.MIN_VALUE,
            val android: Int = Int.MIN_VALUE,
            val ios: Int = Int.MIN_VALUE,
            val tvos: Int = Int.MIN_VALUE,
            val macos: Int = Int.MIN_VALUE,
            val jvm: Int = Int.MIN_VALUE,
        )
    }

    /**
     * A missing configuration key yields this class with both flags false.
     */
    @Serializable
    data class Configuration(
        val preloadingEnabled: Boolean = false,
        val backgroundUpdateEnabled: Boolean = false
    )

    @Serializable
    data class ConfigurationPlatform(
        val bookmarkDownloadsSuspendedForClientsBelowVersion: String? = null,
    )

    /**
     * The fields appId, apiVersion, creationDate and contentFeedUrlTemplate are required, and
     * every per-platform threshold is null when absent.
     */
    @Serializable
    data class Metadata(
        val deploymentId: String? = null,
        val appId: String,
        val apiVersion: String,

        val maintenanceModeForClientsBelowVersion_Android: String? = null,
        val maintenanceModeForClientsBelowVersion_Amazon: String? = null,
        val maintenanceModeForClientsBelowVersion_iOS: String? = null,
        val maintenanceModeForClientsBelowVersion_tvOS: String? = null,
        val maintenanceModeForClientsBelowVersion_macOS: String? = null,
        val maintenanceModeForClientsBelowVersion_jvm: String? = null,

        val requireAppUpdateForClientsBelowVersion_Android: String? = null,
        val requireAppUpdateForClientsBelowVersion_Amazon: String? = null,
        val requireAppUpdateForClientsBelowVersion_iOS: String? = null,
        val requireAppUpdateForClientsBelowVersion_tvOS: String? = null,
        val requireAppUpdateForClientsBelowVersion_macOS: String? = null,
        val requireAppUpdateForClientsBelowVersion_jvm: String? = null,
        val creationDate: QueryTimestamp,

        val contentFeedUrlTemplate: String,
    )
}
