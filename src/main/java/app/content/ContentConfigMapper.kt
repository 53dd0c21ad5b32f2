/*
 * Turns a deserialized content configuration into the app's ContentConfig for one client platform.
 * Each asset patch URL is resolved against the parent link, and patches whose URL does not parse
 * are dropped. For the given platform, the function picks the patch priority, app version bounds,
 * maintenance and update thresholds and bookmark setting. Regions and metadata are copied across,
 * and the parent link and allowStale flag go straight into the result.
 */
package app.content

import app.core.value.ClientOs
import app.model.ContentConfig
import app.flow3.AppUtils
import link.Link
import java.util.Date
import pelvorix.asset.serialization.ContentConfigEntity

/**
 * The when blocks below cover all three ClientOs values with no else branch, so each of them stops
 * compiling until a newly added platform is handled.
 */
fun ContentConfigEntity.toContentConfig(parent: Link, platform: ClientOs, allowStale: Boolean): ContentConfig {
    val metadata = metadata
    val feedTemplate =
        ContentConfig.FeedTemplate(
            metadata.contentFeedUrlTemplate,
            "regionId", "language"
        )
    val assetPatches =
        assetPatches.mapNotNull { patch ->
            val url =
                parent.parseUrl(patch.url).orNull()
                    ?: return@mapNotNull null
            val priority =
                when (platform) {
                    ClientOs.ANDROID -> patch.priorities.android
                    ClientOs.AMAZON -> patch.priorities.amazon
                    ClientOs.JVM -> patch.priorities.jvm
                }
            val requirements =
                when (platform) {
                    ClientOs.ANDROID -> patch.appVersionRequirements?.android
                    ClientOs.AMAZON -> patch.appVersionRequirements?.amazon
                    ClientOs.JVM -> patch.appVersionRequirements?.jvm
                }
            // Missing entries leave the widest bounds: no revoked version gives Long.MAX_VALUE and
            // "any", and no required version gives Long.MIN_VALUE and "any". For example, required
            // "2.1.0" with no revoked entry yields a minimum of AppUtils.parseVersion("2.1.0"), an
            // open maximum and ignored false.
            val maxAppVersionCode = requirements?.revoked?.let { AppUtils.parseVersion(it) } ?: Long.MAX_VALUE
            val maxAppVersionName = requirements?.revoked ?: "any"
            val minAppVersionCode = requirements?.required?.let { AppUtils.parseVersion(it) } ?: Long.MIN_VALUE
            val minAppVersionName = requirements?.required ?: "any"
            // This is true only when the platform has no requirement block at all, so a block with
            // both entries null still gives false.
            val ignoreAppVersion = requirements == null
            val ap =
                ContentConfig.AssetsPatch(
                    link = url,
                    name = patch.originalName,
                    maxAppVersionCodeExclusive = maxAppVersionCode,
                    maxAppVersionNameExclusive = maxAppVersionName,
                    minAppVersionCode = minAppVersionCode,
                    minAppVersionName = minAppVersionName,
                    ignored = ignoreAppVersion,
                    priority = priority,
                    isDraft = patch.isDraft
                )
            ap
        }
    val maintenanceMode =
        when (platform) {
            ClientOs.ANDROID -> metadata.maintenanceModeForClientsBelowVersion_Android
            ClientOs.AMAZON -> metadata.maintenanceModeForClientsBelowVersion_Amazon
            // JVM clients take the _iOS thresholds here and in requireAppUpdate below.
            ClientOs.JVM -> metadata.maintenanceModeForClientsBelowVersion_iOS
        }
    val requireAppUpdate =
        when (platform) {
            ClientOs.ANDROID -> metadata.requireAppUpdateForClientsBelowVersion_Android
            ClientOs.AMAZON -> metadata.requireAppUpdateForClientsBelowVersion_Amazon
            ClientOs.JVM -> metadata.requireAppUpdateForClientsBelowVersion_iOS
        }
    val regions =
        regions.map { ContentConfig.Region(it.id, it.locales, it.countries, it.defaultLocale, it.isDraft) }
    val config =
        ContentConfig.Configuration(
            isPreloadingEnabled = configuration.preloadingEnabled,
            isBackgroundUpdateEnabled = configuration.backgroundUpdateEnabled,
            // Amazon builds are Android builds; JVM clients read the _iOS block, as above.
            bookmarkDownloadsSuspendedForClientsBelowVersion = when (platform) {
                ClientOs.ANDROID, ClientOs.AMAZON -> configuration_Android
                ClientOs.JVM -> configuration_iOS
            }?.bookmarkDownloadsSuspendedForClientsBelowVersion,
        )
    return ContentConfig(
        regions,
        parent,
        assetPatches,
        config,
        ContentConfig.Metadata(
            metadata.appId,
            metadata.apiVersion,
            metadata.deploymentId,
            maintenanceMode,
            requireAppUpdate,
            feedTemplate,
            Date(metadata.creationDate.toEpochMillis())
        ),
        allowStale
    )
}
