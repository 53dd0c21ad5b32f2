/*
 * Turns analytics calls into stored events, though only the launch-count and purchase calls
 * produce anything. Each of those suspends until the content flow yields its first value, then
 * builds an event entity from that metadata. It hands the event to the repository's update under
 * the metadata's app id. sendPurchaseStarted forwards to sendPurchaseCompleted, so both produce
 * the same view event. All other overrides have empty bodies, lifecycle is null and name is
 * "native".
 */
package app.analytics2

import analytics.model.AnalyticsData
import analytics.period.CurrentPeriod
import analytics.period.UseAppAnalyticsConfig
import android.content.Context
import app.analytics.events.EventEntityType
import app.core.value.ClientOs
import app.flow3.getAppSignatures
import app.model.ContentEntry
import app.model.MirrorConfig
import app.model.ReleaseState
import arrow.core.Either
import domain.usecase.media.ContentHolderFlowProvider
import kotlinx.coroutines.flow.first
import domain.analytics.session.SessionAnalytics
import domain.repository.AnalyticsTracker
import domain.repository.IapSubscription
import domain.repository.Lifecycle
import errors.ErrorType
import license.api.LicenseProvider
import license.api.LicenseRepository
import screenstate.ScreenInfo

/**
 * Context is used only to read the app signatures, and platform only supplies the name copied into
 * launch-count events.
 */
internal class AnalyticsRepositoryImpl(
    private val context: Context,
    private val platform: ClientOs,
    private val eventRepository: LicenseRepository,
    private val contentHolderFlowProvider: ContentHolderFlowProvider,
) : AnalyticsTracker, LicenseProvider {
    /** The user's side of an event (content region, country, language, app id): the metadata of the content the app holds. */
    private suspend fun user() = contentHolderFlowProvider.contentFlow.first().metadata

    /**
     * The data argument is not read. Period fields map straight onto the event's time period:
     * indexInYear comes from indexInStartYear, index from index, and year from the year of the
     * period start.
     */
    override suspend fun postAppLaunchCount(data: AnalyticsData, config: UseAppAnalyticsConfig, period: CurrentPeriod) {
        val user = user()
        val timePeriod = EventEntityType.CountActiveInstallation.TimePeriod(
            indexInYear = period.indexInStartYear,
            index = period.index,
            year = period.start.year,
        )
        val event = EventEntityType.CountActiveInstallation(
            country = user.config?.country ?: "",
            region = user.config?.region ?: "",
            contentLocale = user.language,
            counterName = config.id,
            timePeriod = timePeriod,
            platform = platform.name,
            appSignatures = Either.catch { context.getAppSignatures() }.orNull() ?: emptyList(),
        )
        // Nothing is returned to the caller; the event only reaches storage through the
        // repository.
        return eventRepository.update(user.appId, event)
    }

    /**
     * Session, custom, subscription, revenue, lifecycle and tracking calls from here down leave no
     * record.
     */
    override suspend fun sendSessionSnapshot(
        data: AnalyticsData,
        snapshot: SessionAnalytics.Snapshot
    ) {
    }

    override suspend fun sendSessionEnd(data: AnalyticsData) {
    }

    override suspend fun sendCustomEvent(
        data: AnalyticsData,
        name: String,
        params: Map<String, String>
    ) {
    }

    override suspend fun sendPurchaseStarted(
        data: AnalyticsData,
        content: ContentEntry,
        state: ReleaseState,
        priceMicros: Long
    ) {
        // Because of this forwarding, calling both the started and completed methods for one
        // purchase stores two identical view events.
        sendPurchaseCompleted(data, content, state, priceMicros)
    }

    override suspend fun sendPurchaseCompleted(
        data: AnalyticsData,
        content: ContentEntry,
        state: ReleaseState,
        priceMicros: Long
    ) {
        // The watched release is the content given; its watch time (ms) is posted in seconds.
        val user = user()
        // The data and state arguments are unused, and the event carries no country, only region,
        // locale and content id.
        val event = EventEntityType.CountContentView(
            region = user.config?.region ?: "",
            contentLocale = user.language,
            contentId = content.id,
            watchTime = 1.0 * priceMicros / 1000L,
        )
        return eventRepository.update(user.appId, event)
    }

    override suspend fun sendPurchaseStatus(
        data: AnalyticsData,
        content: ContentEntry,
        enabled: Boolean
    ) {
    }

    override suspend fun sendSubscriptionEvent(
        data: AnalyticsData,
        subscription: IapSubscription
    ) {

    }
    override suspend fun sendSubscriptionRenewed(data: AnalyticsData, subscription: IapSubscription) {

    }

    override suspend fun sendSubscriptionCancelled(data: AnalyticsData, subscription: IapSubscription) {

    }

    override suspend fun sendSubscriptionStarted(data: AnalyticsData, subscription: IapSubscription) {

    }

    override suspend fun sendRevenue(data: AnalyticsData, productId: String, currency: String?, amount: Long, tax: Float) {

    }

    override suspend fun sendPaywallEvent(data: AnalyticsData, mirror: MirrorConfig.Mirror, enabled: Boolean) {

    }

    override suspend fun sendStart(data: AnalyticsData) {

    }

    override suspend fun sendError(data: AnalyticsData, message: String) {

    }

    override suspend fun sendAppOpen(data: AnalyticsData) {

    }

    override suspend fun sendContentOpened(data: AnalyticsData, content: ContentEntry, screen: ScreenInfo?) {

    }

    override fun logEvent(name: String, params: Map<String, String>) {
    }

    override fun trackScreenView() {
    }

    override fun trackError(e: Throwable) {
    }

    override fun trackCrash() {
    }

    override fun clearSession() {
    }

    override fun trackPurchaseFailure(content: ContentEntry) {
    }

    override fun trackPurchaseResult(content: ContentEntry) {
    }

    /**
     * No lifecycle is exposed, so the lifecycle callbacks below are the only hooks and they do
     * nothing.
     */
    override val lifecycle: Lifecycle? get() = null

    override val name: String? get() = "native"

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override suspend fun sendInstall(data: AnalyticsData) {
    }

    override suspend fun sendAuthSignIn(data: AnalyticsData) {
    }

    override suspend fun sendPlaybackError(data: AnalyticsData, entry: ContentEntry?, error: ErrorType) {
    }

    override fun flush() {
    }

    override fun reset() {
    }

    override fun onForeground() {
    }

    override fun onBackground() {
    }

    override fun onLaunch() {
    }

    override suspend fun sendTiming(data: AnalyticsData, startMs: Long, durationMs: Long, category: Int, variable: Int) {
    }
}
