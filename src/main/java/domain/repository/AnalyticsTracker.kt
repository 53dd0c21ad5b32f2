package domain.repository

import analytics.model.AnalyticsData
import app.model.ContentEntry
import app.model.MirrorConfig
import app.model.ReleaseState
import domain.analytics.session.SessionAnalytics
import errors.ErrorType
import screenstate.ScreenInfo

/**
 * One analytics backend. lifecycle controls when it is created, started and stopped; a tracker
 * without a name or lifecycle (null) is left out of the config or started at once.
 */
interface AnalyticsTracker {
    val name: String?
    val lifecycle: AnalyticsLifecycle?
    
    fun onLaunch()
    fun onForeground()
    fun onBackground()
    fun onResume()
    fun onPause()
    fun onStart()
    fun onStop()
    
    fun trackScreenView()
    
    suspend fun sendSessionSnapshot(data: AnalyticsData, snapshot: SessionAnalytics.Snapshot)
    suspend fun sendSessionEnd(data: AnalyticsData)
    
    suspend fun sendAppOpen(data: AnalyticsData)
    suspend fun sendStart(data: AnalyticsData)
    /**
     * source is nullable, so implementations must handle a missing screen (a GridFragment, say).
     */
    suspend fun sendContentOpened(data: AnalyticsData, entry: ContentEntry, source: ScreenInfo?)
    suspend fun sendInstall(data: AnalyticsData)
    suspend fun sendAuthSignIn(data: AnalyticsData)
    suspend fun sendCustomEvent(data: AnalyticsData, eventName: String, params: Map<String, String>)
    /**
     * Unlike the send methods, logEvent does not suspend and takes no AnalyticsData.
     */
    public fun logEvent(name: String, data: Map<String, String>)
    
    fun trackPurchaseResult(entry: ContentEntry)
    fun trackPurchaseFailure(entry: ContentEntry)
    suspend fun sendPurchaseStatus(data: AnalyticsData, entry: ContentEntry, result: Boolean)
    suspend fun sendPurchaseStarted(data: AnalyticsData, entry: ContentEntry, state: ReleaseState, amount: Long)
    suspend fun sendPurchaseCompleted(data: AnalyticsData, entry: ContentEntry, state: ReleaseState, amount: Long)
    /**
     * type is nullable, so not every revenue event carries one.
     */
    suspend fun sendRevenue(data: AnalyticsData, name: String, type: String?, index: Long, time: Float)
    
    suspend fun sendSubscriptionStarted(data: AnalyticsData, subscription: IapSubscriptionV2)
    suspend fun sendSubscriptionRenewed(data: AnalyticsData, subscription: IapSubscriptionV2)
    suspend fun sendSubscriptionEvent(data: AnalyticsData, subscription: IapSubscriptionV2)
    suspend fun sendSubscriptionCancelled(data: AnalyticsData, subscription: IapSubscriptionV2)
    
    suspend fun sendPaywallEvent(data: AnalyticsData, config: MirrorConfig.Mirror, showAds: Boolean)
    
    fun trackError(throwable: Throwable)
    fun trackCrash()
    suspend fun sendError(data: AnalyticsData, message: String)
    suspend fun sendPlaybackError(data: AnalyticsData, entry: ContentEntry?, error: ErrorType)
    
    suspend fun sendTiming(data: AnalyticsData, timing: Long, ad: Long, fallback: Int, chosen: Int)
    
    /**
     * reset, flush and clearSession do not suspend, so callers cannot await any work they start.
     */
    fun reset()
    fun flush()
    fun clearSession()
}
