package domain.repository

import app.io.DispatchOnContinuation
import app.io.FlatMapEffect
import app.io.IO
import app.model.AnalyticsConfig
import app.model.ErrorScreen
import app.scene.AlbumData
import app.stage.StageScreen
import app.model.ContentModifiers
import app.model.CrashReportingConfig
import app.model.FeatureFlags
import app.model.RollOutConfig
import app.model.VariablesConfig
import app.model.LinkHolder
import arrow.core.Either
import link.Link
import link.ResolvedLink
import parental.ParentalWebScreen
import player.screen.PlayerScreen
import wheel.WheelScene

/**
 * Each action is keyed by a Link and returns a DispatchOnContinuation, except loadScreen and
 * resolveFlow.
 */
interface StoreFlows {
    fun loadScreen(link: Link): IO<Either<Throwable, LinkHolder>>

    /** The asset repository's config loaders: each reads and decodes the file of [link] when run. */
    fun loadFeatureFlags(link: Link): IO<FeatureFlags>
    fun loadCrashReportingConfig(link: Link): IO<CrashReportingConfig>
    fun loadContentModifiers(link: Link): IO<ContentModifiers>
    fun loadRollOutConfig(link: Link): IO<RollOutConfig>
    fun loadAnalyticsConfig(link: Link): IO<AnalyticsConfig>
    fun loadVariables(link: Link): IO<VariablesConfig>

    /** The screen loaders: each reads the screen file of [link] and maps it against that link. */
    fun loadError(link: Link): IO<ErrorScreen.Decor>
    fun loadAlbumScene(link: Link): IO<AlbumData>
    fun loadWheelScene(link: Link): IO<WheelScene>
    fun loadStage(link: Link): IO<StageScreen>
    fun loadPlayerScene(link: Link): IO<PlayerScreen>
    fun loadTalmeNoWeb(link: Link): IO<ParentalWebScreen>
    
    fun openFlow(link: Link): DispatchOnContinuation
    fun syncFlow(link: Link): DispatchOnContinuation
    fun loadFlow(link: Link): DispatchOnContinuation
    fun refreshFlow(link: Link): DispatchOnContinuation
    fun cancelFlow(link: Link): DispatchOnContinuation
    
    fun buyFlow(link: Link): DispatchOnContinuation
    fun restoreFlow(link: Link): DispatchOnContinuation
    fun archiveFlow(link: Link): DispatchOnContinuation
    
    /**
     * Only resolveFlow takes a ResolvedLink, so callers must resolve the link before calling it.
     * It returns a FlatMapEffect.
     */
    fun resolveFlow(link: ResolvedLink): FlatMapEffect
    
    fun pageFlow(link: Link): DispatchOnContinuation
    fun skipFlow(link: Link): DispatchOnContinuation
    fun confirmFlow(link: Link): DispatchOnContinuation
    fun changeFlow(link: Link): DispatchOnContinuation
    fun submitFlow(link: Link): DispatchOnContinuation
    fun selectFlow(link: Link): DispatchOnContinuation
    fun tapFlow(link: Link): DispatchOnContinuation
    fun startFlow(link: Link): DispatchOnContinuation
    fun stopFlow(link: Link): DispatchOnContinuation
    fun resumeFlow(link: Link): DispatchOnContinuation
    fun pauseFlow(link: Link): DispatchOnContinuation
    
    fun finishFlow(link: Link): DispatchOnContinuation
    fun retryFlow(link: Link): DispatchOnContinuation
    fun errorFlow(link: Link): DispatchOnContinuation
    fun dismissFlow(link: Link): DispatchOnContinuation
    fun showFlow(link: Link): DispatchOnContinuation
    fun closeFlow(link: Link): DispatchOnContinuation
}
