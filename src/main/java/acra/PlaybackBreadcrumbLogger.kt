/*
 * Turns analytics-tracker callbacks into ACRA data. A handful of screen and content callbacks
 * become timestamped breadcrumb entries in the error reporter's custom data. trackError hands the
 * throwable to ACRA, and logEvent raises a report built around a tombstone exception that carries
 * the event and its parameters. Most other callbacks are empty and name and lifecycle are null.
 * Breadcrumbs are never sent by themselves; they travel only inside a report ACRA builds later.
 */
package acra

import analytics.model.AnalyticsData
import app.scene.AlbumScene
import app.model.BackScreenLink
import app.model.ContentEntry
import grid.scene.GridSceneLink
import app.model.LoaderScreen
import app.model.MirrorConfig
import onboarding3.OnboardingScreenLink
import parental.TalmeNoPage
import gartalio.GartaLioScreenLink
import app.model.PaywallScene
import player.screen.PlayerScreenLink
import screenstate.ScreenInfo
import app.model.ReleaseState
import wheel.WheelScene
import wheel.WheelScreenLink
import app.navigation2.Binding
import app.navigation2.TalmeNoScreenLink as TalmeNoLink
import app.search2.SearchScreenLink
import app.splash.SplashScreen
import app.stage.StageScreen
import app.stage.StageScreenLink
import domain.analytics.session.SessionAnalytics
import domain.repository.AnalyticsTracker
import domain.repository.IapSubscription
import domain.repository.Lifecycle
import errors.ErrorType
import eu.calmenix.mediabox.core.acra.AcraTombstoneException
import org.acra.ACRA

class PlaybackBreadcrumbLogger : AnalyticsTracker {

    override suspend fun sendStart(analyticsData: AnalyticsData) {
        // Logs the previous and current screen labels; a missing snapshot gives null from the safe
        // call and prints as 'null', e.g. 'null'->'player'.
        logBreadcrumb("Screen", "Opened a screen '${analyticsData.previousScreenSnapshot?.screenName()}'->'${analyticsData.screenSnapshot?.screenName()}'")
    }

    override suspend fun sendPurchaseStarted(
        analyticsData: AnalyticsData,
        release: ContentEntry,
        state: ReleaseState,
        timestamp: Long
    ) {
        // Records a PlaybackExit breadcrumb from the release id and type; analyticsData, state and
        // timestamp are not used.
        logBreadcrumb("PlaybackExit", "Playback exit, release=${release.id}, module=${release.type}")
    }

    override fun trackPurchaseFailure(release: ContentEntry) {
        // Only the release is used, giving e.g. "Playback start, release=<id>, module=<type>".
        logBreadcrumb("PlaybackStart", "Playback start, release=${release.id}, module=${release.type}")
    }

    override suspend fun sendPurchaseCompleted(
        analyticsData: AnalyticsData,
        release: ContentEntry,
        state: ReleaseState,
        timestamp: Long
    ) {
        logBreadcrumb("PlaybackComplete", "Playback complete, release=${release.id}, module=${release.type}")
    }

    override fun trackPurchaseResult(release: ContentEntry) {
        logBreadcrumb("EpisodeClick", "Clicked an episode, release=${release.id}, module=${release.type}")
    }

    override suspend fun sendSessionSnapshot(analyticsData: AnalyticsData, snapshot: SessionAnalytics.Snapshot) {

    }

    override suspend fun sendTiming(analyticsData: AnalyticsData, startTime: Long, endTime: Long, count: Int, index: Int) {

    }

    override suspend fun sendRevenue(
        analyticsData: AnalyticsData,
        category: String,
        action: String?,
        timestamp: Long,
        value: Float
    ) {

    }

    override suspend fun sendError(analyticsData: AnalyticsData, message: String) {

    }

    override suspend fun sendPlaybackError(analyticsData: AnalyticsData, release: ContentEntry?, error: ErrorType) {

    }

    override suspend fun sendInstall(analyticsData: AnalyticsData) {

    }

    override suspend fun sendAuthSignIn(data: AnalyticsData) {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override suspend fun sendAppOpen(analyticsData: AnalyticsData) {

    }

    override suspend fun sendCustomEvent(analyticsData: AnalyticsData, name: String, params: Map<String, String>) {

    }

    override suspend fun sendSessionEnd(analyticsData: AnalyticsData) {

    }

    override suspend fun sendContentOpened(analyticsData: AnalyticsData, release: ContentEntry, state: ScreenInfo?) {

    }

    override suspend fun sendPurchaseStatus(analyticsData: AnalyticsData, release: ContentEntry, success: Boolean) {

    }

    override suspend fun sendSubscriptionEvent(analyticsData: AnalyticsData, subscription: IapSubscription) {

    }

    override suspend fun sendSubscriptionStarted(analyticsData: AnalyticsData, subscription: IapSubscription) {

    }

    override suspend fun sendSubscriptionCancelled(analyticsData: AnalyticsData, subscription: IapSubscription) {

    }

    override suspend fun sendSubscriptionRenewed(analyticsData: AnalyticsData, subscription: IapSubscription) {

    }

    override suspend fun sendPaywallEvent(analyticsData: AnalyticsData, mirror: MirrorConfig.Mirror, flag: Boolean) {

    }

    override fun trackCrash() {

    }

    override fun trackError(e: Throwable) {
        // ACRA builds and sends a report for the throwable, carrying the custom data set so far,
        // breadcrumbs included.
        ACRA.errorReporter.handleException(e)
    }

    override fun trackScreenView() {

    }

    override fun logEvent(event: String, params: Map<String, String>) {
        // Reports the event through ACRA. Each parameter goes in as custom data under
        // TOMBSTONE_<key>, so params {screen=player} give TOMBSTONE_screen=player, and then the
        // event name goes in under TOMBSTONE. All of these are set before handleException so they
        // are part of this report. A key already set by an earlier call is overwritten.
        AcraTombstoneException().also { e ->
            params.forEach { (key, value) ->
                ACRA.errorReporter.putCustomData("TOMBSTONE_$key", value.toString())
            }
            ACRA.errorReporter.putCustomData("TOMBSTONE", event)
            ACRA.errorReporter.handleException(e)
        }
    }

    override val name: String?
        get() = null

    override fun clearSession() {}

    override fun flush() {}

    override val lifecycle: Lifecycle?
        get() = null

    override fun onStart() {}

    override fun onStop() {}

    override fun onForeground() {

    }

    override fun onBackground() {

    }

    override fun onLaunch() {

    }

    override fun reset() {

    }

    private companion object {
        /**
         * Maps a snapshot's screen to a short label. Branches are tested top to bottom and the
         * first matching type wins, so a screen that is both a Binding.Page and a Binding gets
         * "parental_area_page2". Unlisted screens fall back to their fully qualified JVM class
         * name.
         */
        fun AnalyticsData.Snapshot.screenName(): String =
            when (screen) {
                is AlbumScene -> "album"
                is BackScreenLink -> "back"
                is GridSceneLink -> "grid"
                is LoaderScreen -> "loader"
                is OnboardingScreenLink -> "onboarding_link"
                is Binding.Page -> "parental_area_page2"
                is TalmeNoPage -> "parental_area_page"
                is Binding -> "parental_area"
                is TalmeNoLink -> "parental_area_link"
                is GartaLioScreenLink -> "parental_gate_link"
                is PaywallScene -> "paywall"
                is PlayerScreenLink -> "player"
                is SearchScreenLink -> "search"
                is SplashScreen -> "splash"
                is StageScreen -> "stage"
                is StageScreenLink -> "stage_link"
                is WheelScene -> "wheel"
                is WheelScreenLink -> "wheel_link"
                else -> screen::class.java.name
            }

        /**
         * Stores the message under breadcrumb:<millis>:<name>, e.g. breadcrumb:1000:Screen. The
         * timestamp keeps successive calls apart, but two calls with the same name in the same
         * millisecond share a key, and the later message replaces the earlier one.
         */
        fun logBreadcrumb(name: String, message: String) {
            ACRA.errorReporter.putCustomData("breadcrumb:${System.currentTimeMillis()}:$name", message)
        }
    }
}
