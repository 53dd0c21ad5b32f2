/*
 * Forwards the app's analytics calls to the Singular SDK. Some methods build an event name and
 * parameter map here, and others pass the call to a SharedAnalytics sender whose callback routes
 * back into the same private send method. Every Singular event goes through
 * performSendSingularEvent, which sends only once the lifecycle's await returns non-null. It also
 * merges shared attributes, variables, device class and extras into each event's own parameters.
 * Many interface hooks have empty bodies and send nothing.
 */
package analytics

import analytics3.SharedAnalytics
import android.content.Context
import app.model.ContentEntry
import app.model.LinkHolder
import app.model.MirrorConfig
import app.model.ReleaseState
import com.singular.sdk.Singular
import com.singular.sdk.SingularConfig
import domain.analytics.session.SessionAnalytics
import analytics.model.AnalyticsData
import domain.repository.AnalyticsTracker
import domain.repository.IapSubscription
import domain.repository.AnalyticsLifecycle
import domain.usecase.AppVersionName
import errors.ErrorType
import screenstate.ScreenInfo
import text.StringUtils2

class SingularAnalyticsRepository(
    private val context: Context,
    private val config: SingularConfig,
    appVersionName: AppVersionName,
) : AnalyticsTracker {

    /**
     * Lifecycle named "singular". Its first block calls Singular.init with the constructor's
     * context and config, and the other two blocks are empty.
     */
    override val lifecycle = AnalyticsLifecycle.Simple<Boolean>(
        "singular",
        { Singular.init(context, config) },
        { },
        { },
    )

    override val name: String
        get() = "singular"

    // The boolean flag handed over by the shared sender is not used for Singular events.
    private val sender = SharedAnalytics(appVersionName, { data, event, params, _ ->
        performSendSingularEvent(data, event, params)
    }, false)

    override suspend fun sendSessionSnapshot(data: AnalyticsData, stats: SessionAnalytics.Snapshot) = sender.sendSessionSnapshot(data, stats)

    override suspend fun sendStart(data: AnalyticsData) {
        // The screen's link host names the list; if there is no screen, it is no link holder, or its
        // link has no host, an empty string is joined instead.
        performSendSingularEvent(data, "sng_content_view_list", mapOf("sng_attr_content_list" to StringUtils2.joinPath("/", (data.screenSnapshot?.screen as? LinkHolder)?.link?.host ?: "")))
    }

    /**
     * App open is reported as a registration event with the fixed method "default".
     */
    override suspend fun sendAppOpen(data: AnalyticsData) {
        performSendSingularEvent(data, "sng_complete_registration", mapOf("sng_attr_registration_method" to "default"))
    }

    override suspend fun sendContentOpened(manager: AnalyticsData, entry: ContentEntry, screen: ScreenInfo?) =
        sender.sendContentOpened(manager, entry, screen)

    /**
     * Each event carries the entry's id and its lowercased type name, so a type named MOVIE
     * becomes "movie". The three state flags are added only when a ReleaseState is given.
     * linkedMapOf keeps them after id and type in insertion order.
     */
    private suspend fun sendContentViewEvent(data: AnalyticsData, parameters: ContentEntry, state: ReleaseState?) {
        performSendSingularEvent(
            data, "sng_content_view", linkedMapOf<String, Any?>(
                "sng_attr_content_id" to parameters.id,
                "sng_attr_content_type" to parameters.type.name.lowercase()
            ).apply {
                state?.let {
                    put("wz_is_bookmarked", it.hasBookmark())
                    put("wz_is_cached", it.isDownloaded)
                    put("wz_is_watched", it.hasLastWatchedDate())
                }
            }
        )
    }

    override suspend fun sendCustomEvent(data: AnalyticsData, event: String, params: Map<String, String>) {
        performSendSingularEvent(data, event, params)
    }

    /**
     * Both purchase completion and purchase start report a content view rather than a purchase.
     * The time argument is ignored.
     */
    override suspend fun sendPurchaseCompleted(data: AnalyticsData, entry: ContentEntry, releaseState: ReleaseState, time: Long) {
        sendContentViewEvent(data, entry, releaseState)
    }

    override suspend fun sendPurchaseStarted(data: AnalyticsData, entry: ContentEntry, releaseState: ReleaseState, time: Long) {
        sendContentViewEvent(data, entry, releaseState)
    }

    override suspend fun sendPurchaseStatus(data: AnalyticsData, entry: ContentEntry, success: Boolean) {
        // Only a successful status sends anything, as a wishlist event. A false status sends no
        // event.
        if (success) {
            performSendSingularEvent(data, "sng_add_to_wishlist", mapOf("sng_attr_content_id" to entry.id, "sng_attr_content_type" to entry.type.name.lowercase()))
        }
    }

    /**
     * The hooks from here through flush have empty bodies, so Singular receives no calls from
     * them.
     */
    override fun onLaunch() {}

    override fun onForeground() {}

    override fun onBackground() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStart() {}

    override fun onStop() {}

    fun onCreate() {}

    fun onDestroy() {}

    override fun reset() {}

    override fun clearSession() {}

    override suspend fun sendInstall(data: AnalyticsData) {}

    override suspend fun sendPlaybackError(data: AnalyticsData, entry: ContentEntry?, error: ErrorType) {}

    override fun trackError(throwable: Throwable) {}

    override fun trackCrash() {}

    override fun trackScreenView() {}

    override fun trackPurchaseResult(entry: ContentEntry) {}

    override fun trackPurchaseFailure(entry: ContentEntry) {}

    override fun logEvent(event: String, data: Map<String, String>) {}

    override fun flush() {}

    override suspend fun sendSubscriptionEvent(manager: AnalyticsData, event: IapSubscription) = sender.sendSubscriptionEvent(manager, event)

    /**
     * The shared sender's callback sends through performSendSingularEvent, so revenue events get
     * the same parameter merging.
     */
    override suspend fun sendRevenue(data: AnalyticsData, sku: String, priceText: String?, priceMicros: Long, currencyCode: Float) {
        sender.sendRevenue(data, sku, priceText, priceMicros, currencyCode)
    }

    override suspend fun sendAuthSignIn(data: AnalyticsData) {
        // Sign-in always reports success as true; no failure path sends this event.
        performSendSingularEvent(data, "sng_login", mapOf("sng_attr_success" to true))
    }

    override suspend fun sendPaywallEvent(data: AnalyticsData, paywall: MirrorConfig.Mirror, completed: Boolean) {
        sender.sendPaywallEvent(data, paywall, completed)
    }

    override suspend fun sendSubscriptionCancelled(data: AnalyticsData, event: IapSubscription) = sender.sendSubscriptionCancelled(data, event)

    override suspend fun sendSubscriptionRenewed(data: AnalyticsData, event: IapSubscription) = sender.sendSubscriptionRenewed(data, event)

    override suspend fun sendTiming(data: AnalyticsData, startTime: Long, endTime: Long, currentMinute: Int, minute: Int) =
        sender.sendTiming(data, startTime, endTime, currentMinute, minute)

    override suspend fun sendSubscriptionStarted(data: AnalyticsData, event: IapSubscription) = sender.sendSubscriptionStarted(data, event)

    override suspend fun sendError(data: AnalyticsData, error: String) {
        performSendSingularEvent(data, "sng_subscribe", mapOf("sng_attr_subscription_id" to error))
    }

    override suspend fun sendSessionEnd(data: AnalyticsData) = sender.sendSessionEnd(data)

    private suspend fun performSendSingularEvent(manager: AnalyticsData, event: String, parameters: Map<String, Any?>) {
        // Events are dropped while the SDK is not available.
        lifecycle.awaitAnalyticsOrNull() ?: return
        // Each attribute key gets a prefix, so an attribute "color" becomes "wz_abtesting.color".
        // Null attributes or variables give an empty map.
        val abTestingParams = manager.attributes.orEmpty().entries.map { "wz_abtesting.${it.key}" to it.value }.toMap()
        // associate keeps the last value when two variables share a name.
        val variableParams = manager.variables.orEmpty().associate { "wz_variable.${it.name}" to it.value }
        val deviceParams = mutableMapOf<String, Any?>()
        // Device class is added only when present, as its lowercased enum name.
        manager.deviceClass?.let { deviceParams["wz_device_class"] = it.name.lowercase() }
        // With map plus, later maps win on duplicate keys. The event's own parameters override
        // extra, which overrides device, variables and A/B entries. If extra and parameters both
        // hold "sng_attr_content_id", the parameters value is sent.
        val params: Map<String, Any?> = abTestingParams + variableParams + deviceParams + manager.extra + parameters

        // Singular.event takes the event name followed by alternating key and value varargs.
        // flatMap turns {a=1, b=2} into [a, 1, b, 2].
        Singular.event(event, *params.flatMap { entry -> listOf(entry.key, entry.value) }.toTypedArray())
    }
}
