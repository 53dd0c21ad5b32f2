package domain.repository

import app.background.Background
import app.io.IO
import app.model.AnalyticsConfig
import app.model.ErrorScreen
import app.scene.AlbumData
import app.stage.StageScreen
import app.model.ContentModifiers
import app.model.CrashReportingConfig
import app.model.DeeplinkPatterns
import app.model.EpisodeMetadata
import app.model.FeatureFlags
import app.model.RollOutConfig
import app.model.StorybookSettings
import app.model.VariablesConfig
import app.model.LinkHolder
import app.model.LoaderScreen
import app.model.PageIndicator
import app.navigation2.BindingAssets
import grid.scene.GridSceneModel
import arrow.core.Either
import data.resources.entity.GartaLioEntity
import link.Link
import onboarding3.OnboardingState
import parental.ParentalSettingsScreen
import parental.ParentalWebScreen
import player.screen.PlayerScreen
import wheel.WheelScene

/**
 * The asset repository (AssetsRepositoryImpl; the DI binds it as AssetsRepository, the same
 * interface). Its keyed actions, which nothing calls or implements, stand in StoreFlowActions.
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
    fun loadGridScene(link: Link): IO<GridSceneModel>
    fun loadWheelScene(link: Link): IO<WheelScene>
    fun loadVideoStateMachine(link: Link): IO<Background.VideoStateMachine>
    fun loadStage(link: Link): IO<StageScreen>
    fun loadPlayerScene(link: Link): IO<PlayerScreen>
    fun loadTalmeNoWeb(link: Link): IO<ParentalWebScreen>
    /** The parental area's settings page at [link] (the settings page's view model reads it). */
    fun loadTalmeNoSettings(link: Link): IO<ParentalSettingsScreen>
    /** The parental gate's configuration (colours, font, timeout, key sounds) at [link]. */
    fun loadGartaLio(link: Link): IO<GartaLioEntity>
    fun loadOnboarding(link: Link): IO<OnboardingState>

    /** The loader screen at the launch link (AssetsSupplier, LinkedResourcesSupplier read it). */
    fun loadLoaderScreen(link: Link): IO<LoaderScreen>

    /** The deep-link patterns of the deep-linking index at [link] (the deep-link parsers read them). */
    fun patternsFor(link: Link): IO<DeeplinkPatterns>

    /** An album's page indicator and an episode's metadata at [link] (galtevio's flows read them). */
    fun pageIndicatorData(link: Link): IO<PageIndicator.Data>
    fun episodeMetadata(link: Link): IO<EpisodeMetadata>

    /** The parental area at [link] (SharedStyleFlowProvider reads its binding's page style). */
    fun assetsFor(link: Link): IO<BindingAssets>

    /** A web archive's storybook settings at [link] (app.gallery.ReadModelIo reads them). */
    fun storybookEffect(link: Link): IO<StorybookSettings>

    /** The button asset at [link] (galtevio.ButtonFlow: the screens' navigation buttons). */
    fun loadButton(link: Link): IO<app.model.Button>

    /** The parental area's content selection page at [link] (the playlist manager's groups and editor settings). */
    fun loadContent(link: Link): IO<app.content4.ContentSelection>
}
