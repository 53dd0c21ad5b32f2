/*
 * Adapts the tracker interface to one injected suspend eventSender lambda. Most lifecycle, logging
 * and purchase callbacks return at once, while a chosen set of suspend send methods build a
 * string-keyed parameter map and hand it to eventSender with a fixed event name. Each forwarding
 * call passes the caller's AnalyticsData through unchanged and passes false as the isProduction
 * argument. The class holds no mutable state, so its methods can be called in any order;
 * joinMirrors is fixed at construction and only changes how session mirrors are encoded.
 */
package analytics3

import analytics.model.AnalyticsData
import app.model.ContentEntry
import app.model.MirrorConfig
import app.model.ReleaseState
import domain.analytics.session.SessionAnalytics
import domain.repository.AnalyticsTracker
import domain.repository.Lifecycle
import domain.usecase.AppVersionName
import screenstate.ScreenInfo
import errors.ErrorType

/**
 * AnalyticsTracker that forwards selected events to the provided sender.
 * The remaining callbacks are no-ops.
 *
 * @param joinMirrors false to send the session mirrors joined with ",",
 *                    true to send the raw list as-is
 */
class SharedAnalytics(
    private val appVersionName: AppVersionName,
    private val eventSender: suspend (
        analyticsData: AnalyticsData,
        eventName: String,
        params: Map<String, Any>,
        isProduction: Boolean
    ) -> Unit,
    private val joinMirrors: Boolean
) : AnalyticsTracker {

    /**
     * Both properties are constant null, so code reading a name or lifecycle from this tracker
     * gets nothing.
     */
    override val name: String? = null
    override val lifecycle: Lifecycle? = null

    /**
     * The non-suspend callbacks ignore their arguments and do nothing, so none of them reaches
     * eventSender.
     */
    override fun logEvent(event: String, args: Map<String, String>) {}
    override fun trackScreenView() {}
    override fun reset() {}
    override fun onBackground() {}
    override fun onForeground() {}
    override fun onLaunch() {}
    override fun clearSession() {}
    override fun flush() {}
    override fun onResume() {}
    override fun onPause() {}
    override fun trackCrash() {}
    override fun trackError(e: Throwable) {}
    override fun trackPurchaseResult(contentEntry: ContentEntry) {}
    override fun trackPurchaseFailure(contentEntry: ContentEntry) {}
    override fun onStart() {}
    override fun onStop() {}

    /**
     * Durations stay Long and counts stay Int in the map, because the map is typed Any and the
     * values are not turned into strings.
     */
    override suspend fun sendTiming(analyticsData: AnalyticsData, startDuration: Long, totalStartDuration: Long, startCounter: Int, startedFromMemoryCounter: Int) {
        // The version name is looked up again on every call rather than cached.
        val version = appVersionName.versionName()
        val params = mapOf<String, Any>(
            "wz_version" to version,
            "wz_startup_duration_total" to totalStartDuration,
            "wz_startup_duration_user" to startDuration,
            "wz_startup_count" to startCounter,
            "wz_startup_count_in_memory" to startedFromMemoryCounter
        )
        val event = "wz_startup"
        eventSender(analyticsData, event, params, false)
    }

    /**
     * contentKey, price and currencyCode go out under the keys file, size and duration, so a
     * consumer must read them by those keys.
     */
    override suspend fun sendRevenue(analyticsData: AnalyticsData, contentKey: String, contentType: String?, price: Long, currencyCode: Float) {
        val params = mutableMapOf<String, Any>(
            "file" to contentKey,
            "size" to price,
            "duration" to currencyCode
        )
        // media_type is added only for a non-null contentType, so the event carries either three
        // or four keys.
        contentType?.let { params["media_type"] = it }
        val event = "wz_content_pack_loaded"
        eventSender(analyticsData, event, params, false)
    }

    /**
     * The parameters carry wz_is_production_build as a constant true, while the isProduction
     * argument passed to eventSender is false; the two are independent.
     */
    override suspend fun sendSessionEnd(analyticsData: AnalyticsData) {
        val version = appVersionName.versionName()
        val params = mapOf<String, Any>(
            "wz_version" to version,
            "wz_is_production_build" to true
        )
        val event = "wz_first_launch"
        eventSender(analyticsData, event, params, false)
    }

    /**
     * Only the mirror's id and the success flag leave this method; no other mirror fields are
     * sent.
     */
    override suspend fun sendPaywallEvent(analyticsData: AnalyticsData, mirror: MirrorConfig.Mirror, success: Boolean) {
        val params = mapOf<String, Any>(
            "wz_id" to mirror.id,
            "wz_success" to success
        )
        val event = "wz_add_mirror"
        eventSender(analyticsData, event, params, false)
    }

    override suspend fun sendPurchaseStarted(analyticsData: AnalyticsData, contentEntry: ContentEntry, releaseState: ReleaseState, price: Long) {
        // No-op.
    }

    override suspend fun sendPurchaseCompleted(analyticsData: AnalyticsData, contentEntry: ContentEntry, releaseState: ReleaseState, price: Long) {
        // No-op.
    }

    override suspend fun sendPurchaseStatus(analyticsData: AnalyticsData, contentEntry: ContentEntry, success: Boolean) {
        // No-op.
    }

    override suspend fun sendSessionSnapshot(analyticsData: AnalyticsData, sessionAnalytics: SessionAnalytics.Snapshot) {
        val snapshot = sessionAnalytics
        // With joinMirrors false, mirrors m1 and m2 are sent as the single string "m1,m2". With
        // joinMirrors true, the list object itself becomes the map value.
        val mirrorsValue: Any = if (joinMirrors) {
            snapshot.mirrors
        } else {
            snapshot.mirrors.joinToString(",")
        }
        val params = mapOf<String, Any>(
            "cdn_download_size" to snapshot.dataBytes,
            "cdn_mirrors" to mirrorsValue
        )
        val event = "wz_session_statistics"
        eventSender(analyticsData, event, params, false)
    }

    /**
     * Custom events, errors, start, app open, install, sign-in, content opened and player ready
     * are dropped without reaching eventSender.
     */
    override suspend fun sendCustomEvent(analyticsData: AnalyticsData, category: String, params: Map<String, String>) {}
    override suspend fun sendError(analyticsData: AnalyticsData, exception: String) {}
    override suspend fun sendStart(analyticsData: AnalyticsData) {}
    override suspend fun sendAppOpen(analyticsData: AnalyticsData) {}

    override suspend fun sendInstall(analyticsData: AnalyticsData) {}
    override suspend fun sendAuthSignIn(analyticsData: AnalyticsData) {}
    override suspend fun sendContentOpened(analyticsData: AnalyticsData, contentEntry: ContentEntry, source: ScreenInfo?) {}

    suspend fun onPlayerReady(analyticsData: AnalyticsData) {}

    /**
     * Only the subscription id is sent, with an empty string in place of a null internalProductId.
     */
    override suspend fun sendSubscriptionRenewed(
        analyticsData: AnalyticsData,
        subscription: domain.repository.IapSubscription
    ) {
        val params = mapOf<String, Any>(
            "wz_subscription_id" to (subscription.key.internalProductId ?: "")
        )
        eventSender(analyticsData, "wz_subscription_cancelled", params, false)
    }

    override suspend fun sendSubscriptionStarted(
        analyticsData: AnalyticsData,
        subscription: domain.repository.IapSubscription
    ) {
        // asReversed gives a reversed view of history, so this picks the most recent entry that
        // has a product. For history [p1, null, p2, null], latest is p2. It is null if no entry
        // has a product.
        val latest = subscription.history.asReversed().firstNotNullOfOrNull { it.product }
        // Price and currency are sent as strings, with empty strings when no product was found,
        // unlike the numeric values in sendTiming.
        val params = mapOf<String, Any>(
            "wz_subscription_id" to (subscription.key.internalProductId ?: ""),
            "wz_price_value" to (latest?.price?.toString() ?: ""),
            "wz_price_currency" to (latest?.currency ?: "")
        )
        eventSender(analyticsData, "wz_subscription_started", params, false)
    }

    override suspend fun sendSubscriptionEvent(
        analyticsData: AnalyticsData,
        subscription: domain.repository.IapSubscription
    ) {
        // The price lookup is the same as in sendSubscriptionStarted; only the event name differs.
        val latest = subscription.history.asReversed().firstNotNullOfOrNull { it.product }
        val params = mapOf<String, Any>(
            "wz_subscription_id" to (subscription.key.internalProductId ?: ""),
            "wz_price_value" to (latest?.price?.toString() ?: ""),
            "wz_price_currency" to (latest?.currency ?: "")
        )
        eventSender(analyticsData, "wz_trial_started", params, false)
    }

    override suspend fun sendSubscriptionCancelled(
        analyticsData: AnalyticsData,
        subscription: domain.repository.IapSubscription
    ) {
        // The same most-recent-product lookup as in sendSubscriptionStarted.
        val latest = subscription.history.asReversed().firstNotNullOfOrNull { it.product }
        // wz_renewal_count is the full history size as a string and counts entries without a
        // product too. Three entries, one of them without a product, give "3".
        val params = mapOf<String, Any>(
            "wz_subscription_id" to (subscription.key.internalProductId ?: ""),
            "wz_renewal_count" to subscription.history.size.toString(),
            "wz_price_value" to (latest?.price?.toString() ?: ""),
            "wz_price_currency" to (latest?.currency ?: "")
        )
        eventSender(analyticsData, "wz_customer_charged", params, false)
    }

    override suspend fun sendPlaybackError(
        analyticsData: AnalyticsData,
        mediaItem: ContentEntry?,
        error: ErrorType
    ) {
        // The scope is always the literal "player", and the type is taken from the name property
        // of the ErrorType.
        val params = mutableMapOf<String, Any>(
            "wz_error_scope" to "player",
            "wz_error_type" to error.name
        )
        // wz_content_id is added only when both mediaItem and its id are non-null; otherwise the
        // event has just the scope and type keys.
        mediaItem?.id?.let { params["wz_content_id"] = it }
        eventSender(analyticsData, "wz_error", params, false)
    }
}
