package app.di3

import splash.ProgressBarVisibleTimeFlow
import usecase.DisplayRepository
import variable.SetDeviceDisplayAspectUseCase
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.DataSource
import java.util.concurrent.Executors
import app.bookmark.sync.BookmarkDownloadWatcher
import app.bookmark.sync.BookmarkDownloadManager
import app.bookmark.sync.BookmarkDownloadSyncWorker
import app.bookmark.sync.BookmarkDownloadRestrictionWorker
import app.domain.MeteredNetworkFlowProvider
import domain.repository.ProductCatalog
import app.bookmark.download.BookmarkDownloadRepositoryImpl
import bookmark.usecase.BookmarkDownloadStateSupplier
import app.di2.PaywallLinkKey
import app.di2.ViewModelParams
import app.fragment.FragmentFactoryProvider
import app.search.RecentQueryGroupsStore
import app.search.recents.RecentSearchSuggestionsProvider
import app.search.suggest.SearchSuggestionFlow
import app.settings3.ScreenFactories
import app.template.TemplatePlugin
import app.variable.VariableScope
import domain.usecase.media.PlaylistFlowUseCase
import usecase.PlaylistUseCase
import domain.usecase.media.PlaylistHiddenIdsUseCase
import domain.usecase.media.PlaylistItemListFlowUseCase
import domain.usecase.media.ReleaseStateListFlowUseCase
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.singleton
import talmeno.review.TalmeNoInAppReviewViewModel as ReviewStateHolder
import app.modules2.PresentationModule
import app.inappreview.InAppReviewManager
import app.review.PlayInAppReviewManager
import inappreview.ReviewControllerProvider
import app.di2.statefulViewModel
import app.mailerror.MailAppErrorStateHolder
import app.mailerror.MailAppErrorStateImpl
import app.sollerix.SharedStyleFlowProvider
import app.sollerix.LinkResolverHolder
import app.content2.AssetsSupplier
import domain.repository.ConfigProvider
import domain.repository.ConfigProviderImpl
import galtevio.ButtonAssetFlow
import galtevio.ButtonFlow
import galtevio.ResourcesFlow
import galtevio.EpisodeMetadataFlow
import app.content2.LinkedResourcesSupplier
import app.domain.DeviceClassFlowUseCase
import app.events3.MessageChannel
import app.events3.MessagePublisher
import app.onboarding.OnboardingFlowUseCase
import app.onboarding.OnboardingRevisionFlowUseCase
import app.onboarding.SetOnboardingRevisionUseCase
import app.onboarding.UpdateOnboardingRevisionUseCase
import onboarding.OnboardingViewModel
import onboarding.OnboardingViewModelImpl
import onboarding.webpage.OnboardingWebPageViewModel
import onboarding.webpage.OnboardingWebPageViewModelImpl
import onboarding.webpage.OnboardingWebPageViewModelState
import peldetix.PeldeTixViewModel
import peldetix.PeldeTixViewModelImpl
import peldetix.PeldeTixViewModelState
import presentation.feature.navigation.NavigationEvent
import presentation.feature.failure.ErrorDialogViewModel
import presentation.feature.failure.ErrorDialogViewModelImpl
import presentation.feature.failure.FailureActionDialogViewModel
import presentation.feature.failure.FailureActionDialogViewModelImpl
import domain.usecase.AnalyticsConfigFlowUseCase
import domain.usecase.ContentModifiersFlowUseCase
import domain.usecase.FeatureFlagsFlowUseCase
import domain.usecase.CrashReportingConfigUseCase
import galtevio.VisualModelFlow
import presentation.feature.fakeweb.FakeWebViewModel
import presentation.feature.fakeweb.FakeWebViewModelImpl
import app.wheel.WheelViewModelImpl
import app.loader.LoaderViewModel
import confirmation.ConfirmationViewModel
import app.rename.RenameViewModel
import app.rename.RenameViewModel2
import app.ui.support.GartaLioDialogViewModel
import app.ui.support.GartaLioViewModel2
import gartalio.GartaLioScreenLink
import gartalio.web.GartaLioWebHandler
import storereview.StoreReviewWebApi
import app.di4.StatefulViewModelFactory as UnityViewModelFactory
import domain.repository.FlowProvider
import domain.repository.ReleaseSources
import domain.usecase.ArchiveDownloadUseCase
import domain.usecase.GetArchiveDownloader as ArchiveDownloader
import domain.usecase.media.ContentHolderFlowProvider
import org.kodein.di.provider
import unity.player.PlayerUnityViewModel
import unity.player.PlayerUnityViewModelImpl
import unity.player.ReleaseFragmentFactoryProvider
import unity.usecase.GetUnityUseCase
import confirmation.ConfirmationViewModelImpl
import app.loader.LoaderViewModelImpl
import stage.StageViewModel
import stage.StageViewModelImpl
import app.album.AlbumViewModel
import app.grid.flow.GridViewModel
import app.grid.flow.GridViewModelImpl
import app.grid.flow.GridViewModelState
import galtevio.GridSceneLinkMapper
import app.album.flow2.AlbumViewModelImpl
import splash.SplashViewModel
import splash.error.SplashErrorDialogViewModel
import splash.error.SplashErrorDialogViewModelImpl
import splash.SplashViewModelImpl
import startup.StartUp
import startup.StartUpFlowJob
import domain.usecase.StartUpIo
import bookmark.usecase.BookmarkListSupplier
import bookmark.usecase.BookmarkFlowSelector
import domain.repository.CacheStore
import domain.usecase.media.CacheKeysSupplier
import domain.usecase.media.DownloadableLinksProvider
import domain.repository.StateHolder
import app.bookmark.download.CacheRepositoryImpl
import app.cache.evictor.CacheSpanTracker
import androidx.media3.datasource.cache.CacheEvictor
import domain.usecase.media.PlaylistSharedFlowSupplier
import domain.usecase.watchtime.WatchScoreSource
import org.kodein.di.allInstances
import link.Link
import app.settings.DefaultFalseFlowProvider
import app.presentation.common.VisualHelper
import app.analytics.MirrorStatusAnalyticsSender
import app.language.usecase.CountryUseCase
import app.rentavia.PreloadWheelUseCase
import app.settings.DefaultFalseFlowProviderJ
import app.settings.EmptyFlowProvider
import dravetra.ContentLanguageReleaseProcessor
import dravetra.DraftReleaseProcessor
import app.settings.ContentLanguageFilterEnabledFlowUseCase
import app.settings.LanguageCodeSetter
import app.settings.PreferredContentLanguageCodeProvider
import domain.usecase.media.ContentConfigFlowFactory
import domain.usecase.media.ContentConfigLanguageUseCase
import domain.usecase.media.ContentConfigRegionUseCase
import domain.usecase.media.ContentConfigSelector
import domain.usecase.media.ContentGetLocalUseCase
import domain.usecase.media.ContentGetUseCase
import domain.usecase.media.ContentSetUseCase
import domain.usecase.media.ContentUpdateUseCase
import org.kodein.di.instanceOrNull
import android.app.Application
import app.domain.ResourceClassFlowUseCase
import domain.repository.PreferencesRepository
import domain.usecase.media.IsEmptyFlowProvider
import domain.usecase.media.IsReadyFlowProvider
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import domain.usecase.media.ReleaseFlowUseCase
import domain.usecase.media.ReleaseStateFlowUseCase
import app.font.TypefaceLoader
import app.font2.FontManagerImpl
import app.powermanager.PowerManager
import app.powermanager.PowerManagerImpl
import app.settings.SettingProviderA0
import app.state.BooleanStateListener
import deeplink2.DeeplinkManager
import deeplink2.DeeplinkManagerImpl
import deeplink2.DeeplinkRouteParserImpl
import deeplink2.DeeplinkStateParserImpl
import recording.restriction.RestrictionStore
import recording.restriction.RestrictionStoreImpl
import app.bookmark.sync.BookmarkDownloadLimiter
import app.domain.AnalyticsOptOutState
import domain.repository.AnalyticsTracker
import domain.repository.AbTestingRepository
import domain.repository.ReleaseRepository
import domain.usecase.AnalyticsManager

/** Creates the dependency, or runs the setup step, selected by [index]. */
class ServiceProvider(val index: Int) : Function1<Any?, Any> {
    /**
     * Each branch casts p1 to the type its index expects, so pairing an index with the wrong
     * argument throws ClassCastException. 22, 23 and 25 take a NoArgBindingDI and 27 a DI.Builder.
     * The result is never null: setup steps return Unit.
     */
    override fun invoke(p1: Any?): Any {
        when (index) {

            3 -> {
                val env = p1 as NoArgBindingDI<*>
                return ResourceClassFlowUseCase(env.instance<Application>(tag = null), env
                    .instance<PreferencesRepository>(tag = null))
            }

            2 -> {
                val env = p1 as NoArgBindingDI<*>
                return ContentConfigRegionUseCase(env.instance<CountryUseCase>(tag = null))
            }

            9 -> {
                val env = p1 as NoArgBindingDI<*>
                val cacheStore = env.instance<CacheStore>(tag = null)

                return BookmarkListSupplier(cacheStore)
            }

            // The analytics tools' start and stop (a Converter: MainApplication starts it with the others).
            11 -> {
                val env = p1 as NoArgBindingDI<*>
                return AnalyticsManager(
                    env.instance<FlowProvider>(tag = null),
                    env.instance<ReleaseRepository>(tag = null),
                    env.instance<PreferencesRepository>(tag = null),
                    env.instance<AnalyticsConfigFlowUseCase>(tag = null),
                    env.instance<AbTestingRepository>(tag = null),
                    env.instance<AnalyticsOptOutState>(tag = null),
                    env.allInstances<AnalyticsTracker>(tag = null)
                )
            }

            15 -> {
                val env = p1 as NoArgBindingDI<*>
                return EmptyFlowProvider(env.instance<PreferencesRepository>(tag = null))
            }

            21 -> {
                return ScreenFactories()
            }

            22 -> {
                val env = p1 as NoArgBindingDI<*>
                return RecentQueryGroupsStore(
                    env.instance(
                        tag = null,
                        arg = "recent_search_suggestion"
                    )
                )
            }

            23 -> {
                val env = p1 as NoArgBindingDI<*>
                return SearchSuggestionFlow(
                    releaseStateListFlowUseCase = env.instance<ReleaseStateListFlowUseCase>(tag = null),
                    recentSearchSuggestionFlowUseCase = env
                        .instance<RecentSearchSuggestionsProvider>(tag = null),
                    playlistFlowUseCase = env.instance<PlaylistFlowUseCase>(tag = null),
                    playlistItemListFlowUseCase = env.instance<PlaylistItemListFlowUseCase>(tag = null),
                    playlistHiddenIdsUseCase = env.instance<PlaylistHiddenIdsUseCase>(tag = null),
                    templateResolver = env.instance<TemplatePlugin>(tag = null),
                    variableScope = env.instance<VariableScope>(tag = null)
                )
            }

            // The Unity screen's download (ss::presentation binds it for the Unity view model).
            25 -> {
                val env = p1 as NoArgBindingDI<*>
                return GetUnityUseCase(
                    getArchiveUseCase = env.instance<ArchiveDownloader>(tag = null) as ArchiveDownloadUseCase,
                    getArchiveLoSystemProcessor = env.instance(tag = null),
                    linkFsRepository = env.instance<ReleaseSources>(tag = null),
                    linkRepository = env.instance<FlowProvider>(tag = null),
                    contentFlowUseCase = env.instance<ContentHolderFlowProvider>(tag = null)
                )
            }

            27 -> {
                val builder = p1 as DI.Builder
                val fragmentFactoryProviderBinder =
                    builder.bind<FragmentFactoryProvider>(tag = PaywallLinkKey.FRAGMENT_FACTORY_PROVIDER_NAVIGATION)
                // Its one factory is the in-app review fragment's (TypeMatcher 0).
                val fragmentFactoryProviderCreator: NoArgBindingDI<Any>.() -> FragmentFactoryProvider =
                    { FragmentFactoryProvider() }
                // A singleton is built once, on first request, and shared under the navigation
                // tag. Because the cast is unchecked, a creator of the wrong type only fails when
                // that first instance is built.
                fragmentFactoryProviderBinder with builder.singleton(creator = fragmentFactoryProviderCreator)

                val reviewStateHolderBinder = builder.bind<ReviewStateHolder>()
                val reviewStateHolderCreator =
                    PresentationModule.ViewModelDefinition(PresentationModule.StatefulViewModelBinding(ServiceFactory2(3)))
                // A factory builds a new ReviewStateHolder on every call, from the ViewModelParams
                // passed in.
                reviewStateHolderBinder with builder.factory { params: ViewModelParams ->
                    reviewStateHolderCreator(this, params)
                }
                // What the review view model takes: the review flow over Play's review manager.
                builder.bind<InAppReviewManager>() with builder.singleton { InAppReviewManager(instance()) }
                builder.bind<ReviewControllerProvider>() with builder.singleton { PlayInAppReviewManager(instance()) }
                // The view models that screens read `by viewModel(...)` (app.di2): one per owner,
                // stored under the implementation's name.
                builder.statefulViewModel<FakeWebViewModel, FakeWebViewModelImpl> { _, args ->
                    ServiceFactory2(2)(this, args) as FakeWebViewModelImpl
                }
                builder.statefulViewModel<LoaderViewModel, LoaderViewModelImpl> { _, args ->
                    FactoryDispatcher2(1)(this, args) as LoaderViewModelImpl
                }
                builder.statefulViewModel<WheelViewModelImpl, WheelViewModelImpl> { state, args ->
                    ViewModelCreator(1)(this, state, args) as WheelViewModelImpl
                }
                builder.statefulViewModel<StageViewModel, StageViewModelImpl> { state, args ->
                    StatefulViewModelFactory(0)(this, state, args) as StageViewModelImpl
                }
                builder.statefulViewModel<AlbumViewModel, AlbumViewModelImpl> { state, args ->
                    ViewModelBindingHolder(1)(this, state, args) as AlbumViewModelImpl
                }
                builder.statefulViewModel<GridViewModel, GridViewModelImpl> { state, args ->
                    PlaylistViewModelFactory()(this, state as GridViewModelState?, args) as GridViewModelImpl
                }
                // The grid screen's scene loader (the moved-aside DiBindingLambda 5 built it): StoreFlows, ResourcesFlow.
                builder.bind<GridSceneLinkMapper>() with builder.singleton { GridSceneLinkMapper(instance(), instance()) }
                builder.statefulViewModel<ConfirmationViewModel, ConfirmationViewModelImpl> { _, args ->
                    BindingLambda(1)(this, args) as ConfirmationViewModelImpl
                }
                builder.bind<GetUnityUseCase>() with builder.provider(
                    creator = ServiceProvider(25) as NoArgBindingDI<Any>.() -> GetUnityUseCase
                )
                builder.statefulViewModel<PlayerUnityViewModel, PlayerUnityViewModelImpl> { state, args ->
                    UnityViewModelFactory(0)(this, state, args) as PlayerUnityViewModelImpl
                }
                // What opens a game release in the player (PlayerFragment asks its factories before the video mapper).
                builder.bind<ReleaseFragmentFactoryProvider>() with builder.singleton { ReleaseFragmentFactoryProvider() }
                // What starts a game's activity (PlayerUnityFragment's launcher; the first commit's creator is
                // KodeinBindings kind 22, in the unity module that nothing in this application imports).
                builder.bind<eu.calmenix.mediabox.unity.activity.UnityActivity.IntentFactory>() with builder.provider {
                    eu.calmenix.mediabox.unity.activity.UnityActivity.IntentFactory()
                }
                // The player screen's: argument 0 is its PlayerScreenLink, argument 1 the player arguments (a Bundle
                // of a deep link or PlayerArgs); the watch-time tracker is looked up when a fragment is watched.
                // Every video's media source (PaywallLinkKey.MEDIA_SOURCE_FACTORY): ContentFunction kind 1 over this container.
                builder.bind<(app.model.SubtitledLink, Any?) -> androidx.media3.exoplayer.source.MediaSource>(
                    tag = PaywallLinkKey.MEDIA_SOURCE_FACTORY
                ) with builder.singleton {
                    val factory = app.content.ContentFunction(directDI, 1)
                    val create: (app.model.SubtitledLink, Any?) -> androidx.media3.exoplayer.source.MediaSource =
                        { link, tag -> factory(link, tag) as androidx.media3.exoplayer.source.MediaSource }
                    create
                }
                // The videos' preview frames (data's PreviewDataSource; the first commit's ServiceFactory kind 15): FFmpeg's first
                // frame, else the metadata retriever's.
                builder.bind<app.serial.PreviewGenerator>() with builder.singleton {
                    app.serial.MediatorPreviewGenerator(
                        instance(),
                        app.serial.FFmpegPreviewGenerator(instance(), instance(), instance(), instance()),
                        app.serial.VideoFrameGenerator(instance(), instance()),
                    )
                }
                // The content language setting that the video players' subtitle track selector follows (PlayerFactoryLambdas 4;
                // the first commit's BindingFactory2 kind 8).
                builder.bind<app.settings.SettingStateFlowProvider>() with builder.singleton { app.settings.SettingStateFlowProvider(instance()) }
                // The player's watch-time tracker (the first commit's ServiceProvider kind 10): watch history, then the content score.
                builder.bind<(app.model.ContentEntry, app.model.MediaFragmentWatched) -> (suspend () -> Unit)>() with builder.singleton {
                    domain.usecase.watchtime.TrackWatchTimeUseCase(instance(), instance())
                }
                builder.statefulViewModel<player.PlayerViewModel, player.PlayerViewModelImpl> { state, args ->
                    player.PlayerViewModelImpl(
                        args.getArgument<Any?>(0) as player.screen.PlayerScreenLink,
                        player.PlayerArgs2(args.getArgument<Any?>(1)).resolveRequest(),
                        state as player.PlayerViewModelState?,
                        instance(), instance(), instance(), instance(), instance(),
                        app.domain.SettingsSupplier(instance()),
                        provider(),
                    )
                }
                builder.statefulViewModel<RenameViewModel, RenameViewModel2> { _, args ->
                    ServiceFactory2(1)(this, args) as RenameViewModel2
                }
                // The parental gate's view model (FeatureBindingLambda 2 resolves the same four):
                // Application, the gate's link, ResourcesFlow, StoreFlows, PreferencesRepository.
                builder.statefulViewModel<GartaLioDialogViewModel, GartaLioViewModel2> { _, args ->
                    GartaLioViewModel2(instance(), args.getArgument<GartaLioScreenLink>(0), instance(), instance(), instance())
                }
                // The parental area's playlist manager (ManagePlaylistsFragment; the compiled form's BindingLambda2 kind 3
                // resolves more, of which the manager reads these).
                builder.statefulViewModel<app.talmeno.manageplaylists.ManagePlaylistsViewModel, app.talmeno.manageplaylists.ManagePlaylistsViewModel2> { _, _ ->
                    app.talmeno.manageplaylists.ManagePlaylistsViewModel2(instance(), instance(), instance(), instance())
                }
                // The parental area's playlist editor (EditPlaylistsFragment: its navigation argument, then its extras,
                // the edited playlist group).
                builder.statefulViewModel<app.talmeno.editplaylists.EditPlaylistsViewModel, app.talmeno.editplaylists.EditPlaylistsViewModelImpl> { _, args ->
                    app.talmeno.editplaylists.EditPlaylistsViewModelImpl(
                        instance(), args.getArgument<app.model.Playlist.Group>(1), instance(), instance(), instance(), instance(), instance()
                    )
                }
                // The parental area's settings page (SettingsFragment, argument 0 its arguments; the compiled form's
                // BindingLambda 2 resolves the same): its page is the area's link's sub-page of the page's id (a choice:
                // talmeno:///settings/ is assets/talmeno/settings/page.json), its rows come from the bound hubs.
                builder.statefulViewModel<presentation.feature.settings2.PreferenceItemViewModel, presentation.feature.settings2.PreferenceItemViewModelImpl> { _, args ->
                    val page = args.getArgument<android.os.Bundle>(0).getParcelable<android.os.Parcelable>("nav_argument") as? app.navigation2.Binding.Page
                    val area = instance<() -> Link>(tag = PaywallLinkKey.GET_SETTINGS_SCREEN_LINK)()
                    presentation.feature.settings2.PreferenceItemViewModelImpl(
                        instance(), page?.let { area.parseUrl("${it.id}/").getOrNull() } ?: area, instance(), instance(), instance(), instance(), instance(),
                    )
                }
                builder.bind<presentation.feature.settings.PreferenceItemHub>() with builder.singleton {
                    presentation.feature.settings2.PreferenceItemHubImpl(allInstances<presentation.feature.settings.PreferenceItemHub.Child>())
                }
                builder.bind<presentation.feature.settings.PreferenceItemComplexHub>() with builder.singleton {
                    presentation.feature.settings.CompositeComplexHub(allInstances<presentation.feature.settings.PreferenceItemComplexHub.Child>())
                }
                builder.bind<presentation.feature.settings.PreferenceItemComplexHub.Child>() with builder.singleton {
                    app.feature.settings.ComplexSettingsHub2(instance<android.app.Application>(), instance())
                }
                // The debug hub (page.json lists the rows that pass no access check) and the router its QR item runs (every
                // bound DeeplinkUseCase: importBackendConfiguration's, which stores the custom app feed link rendered with the
                // "<>" template engine, as the config loaders render appId). Its settings use cases nothing else binds are built here.
                builder.bind<deeplink.DeeplinkRouter>() with builder.singleton { deeplink.DeeplinkRouter(allInstances()) }
                // The QR item's scanner (the fragment's DI finds it here): a camera is a device, so its stand-in reads the run's "qr.command".
                builder.bind<qr.QrCommandSource>() with builder.singleton { standin.QrScannerStandIn }
                builder.bind<app.settings.SetCustomAppFeedLinkFromUrlUseCase>() with builder.singleton {
                    app.settings.SetCustomAppFeedLinkFromUrlUseCase(app.settings.SetCustomAppFeedLinkUseCase(instance(), instance(), instance()), instance())
                }
                builder.bind<deeplink.DeeplinkUseCase>() with builder.singleton {
                    app.settings.CustomAppFeedDeeplinkFactory(
                        instance(arg = "<>"), deeplink.BackendConfigDeeplinkUseCase.BaseDeeplinkCommandExecutorFactory(instance()), instance(),
                    )
                }
                builder.bind<app.feature.settings.SettingsHub>() with builder.singleton {
                    val p = instance<PreferencesRepository>()
                    app.feature.settings.SettingsHub(
                        instance<Application>(), instance(), instance(), instanceOrNull(), instance(), instance(),
                        app.settings.ForceRtlLanguageDirectionFlowUseCase(p), app.settings.SetForceRtlLanguageDirectionUseCase(p),
                        instance(), app.settings.SetForceLandscapeModeUseCase(p),
                        app.settings.DebugViewEnabledFlowUseCase(p), app.settings.SetDebugViewEnabledUseCase(p),
                        instance(), app.settings.SettingsFlagSetter(p), instance(), app.settings.PaywallSetter(p),
                        instance(), app.settings.SetTemplatePreviewEnabledUseCase(p), instance(), app.domain.BooleanFlagSetter(p),
                        instance(), domain.usecase.sound.NegatedSettingSetter(p), instance(), app.settings.SetSoundMusicEnabledUseCase(p),
                        app.settings.KeepScreenOnAlwaysEnabledProvider(p), app.settings.SetKeepScreenOnAlwaysEnabledUseCase(p),
                        app.settings.KeepScreenOnWhileConnectedProvider(p), app.settings.SetKeepScreenOnWhileConnectedEnabledUseCase(p),
                        app.settings.PaywallEnabledProvider(p), app.settings.SetPaywallEnabledUseCase(p),
                        instance(), app.settings.SetStagingEnabledUseCase(p), instance(), app.settings.GartaLioSetter(p),
                        app.settings.DefaultFalseFlowProviderM(p), app.settings.SetForceNoContentBehaviorVisibleEnabledUseCase(p),
                        app.settings.DefaultFalseFlowProviderK(p), app.settings.SetForceFillAlbumScreenUseCase(p),
                        app.settings.GartaLioEnabledProvider(p), app.settings.SetGartaLioEnabledUseCase(p), instance(), instance(),
                        instance(), instance(),
                        app.settings.CustomCountryFlowUseCase(instance()), app.settings.CustomCountryAllFlowUseCase(instance()),
                        app.settings.SetCustomCountryUseCase(instance(), instance()), instance(), instance(), instance(),
                        domain.usecase.stats.StatsCacheUseCase(instance(), instance(), instance(), instance()),
                        domain.usecase.stats.StatsWatchHistoryUseCase(instance(), instance()),
                    )
                }
                // The settings page's items of a type that names a hub's item ("wellbeing::AppUsage") decode as its generic
                // item (ModuleFactory 13, which nothing registered): the serializer module's handlers add it to every Json.
                builder.bind<di.tokens.EventHandler>() with builder.singleton {
                    object : di.tokens.EventHandler {
                        override fun handleEvent(dispatcher: kotlinx.serialization.modules.SerializersModuleBuilder) =
                            dispatcher.polymorphicDefaultDeserializer(pelvorix.asset.serialization.TalmeNoSettingsEntity.Item::class,
                                presentation.feature.failure.ModuleFactory(13) as (String?) -> kotlinx.serialization.DeserializationStrategy<pelvorix.asset.serialization.TalmeNoSettingsEntity.Item>?)
                    }
                }
                // The parental area's web page (TalmeNoWebFragment, argument 0 its TalmeNoPage; the compiled form's
                // FactoryDispatcher webViewModel resolves the same): Application, ResourceServer, LinkSource, MessageHub, styles.
                builder.statefulViewModel<app.webview2.TalmeNoWebViewModel, app.webview2.WebViewModel> { _, args ->
                    app.webview2.WebViewModel(
                        instance(), args.getArgument<parental.TalmeNoPage>(0), instance(), instance(), instance(), instance(),
                    )
                }
                // The web pages' JS APIs of the parental area (each page collects the factories): the store review
                // here; the gate's (window.MEDIABOX_PARENTAL_GATE_API) answers through the host's message hub, so the
                // navigation host binds it (NavigationFragment).
                builder.bind<StoreReviewWebApi.StoreReviewWebApiFactory>() with builder.singleton {
                    StoreReviewWebApi.StoreReviewWebApiFactory(directDI)
                }
                // Every page's diagnostics API (window.MEDIABOX_DIAGNOSTICS_API) over the diagnostics report (ResolverProvider).
                builder.bind<web.diagnostics.WebDiagnostics.WebDiagnosticsProvider>() with builder.singleton {
                    web.diagnostics.WebDiagnostics.WebDiagnosticsProvider(directDI)
                }
                // The pages' other APIs (the compiled form's type tokens TypeToken25, TypeToken8 and TypeToken51 name
                // them; their module body stands nowhere): analytics, localisation over its template API
                // (DiBindingLambda 12), onboarding, and purchase status over its API.
                builder.bind<prinera.PrineRaFeature.Factory>() with builder.singleton { prinera.PrineRaFeature.Factory() }
                builder.bind<app.webtemplate.WebTemplateApi.Factory>() with builder.singleton(
                    creator = DiBindingLambda(12) as NoArgBindingDI<Any>.() -> app.webtemplate.WebTemplateApi.Factory
                )
                builder.bind<app.webtemplate.WebLocalizationApiImpl.WebLocalizationApiFactoryImpl>() with builder.singleton {
                    app.webtemplate.WebLocalizationApiImpl.WebLocalizationApiFactoryImpl(directDI)
                }
                builder.bind<app.onboarding2.WebOnboardingController.WebOnboardingFactory>() with builder.singleton {
                    app.onboarding2.WebOnboardingController.WebOnboardingFactory(directDI)
                }
                builder.bind<purchasestatus.PurchaseStatusApi.Factory>() with builder.singleton { purchasestatus.PurchaseStatusApiImpl.Factory(directDI) }
                builder.bind<web.purchase.EvmeZaIapApi.Factory>() with builder.singleton(
                    creator = BindingFactory2(15) as NoArgBindingDI<Any>.() -> web.purchase.EvmeZaIapApi.Factory
                )
                builder.bind<purchasestatus.PurchaseStatusBridge.Factory>() with builder.singleton { purchasestatus.PurchaseStatusBridge.Factory(directDI) }
                // The variables API (window.MEDIABOX_VARIABLE_API): each page's provider over the hub of variable entries.
                builder.bind<web.variables.WebVariableApiHub>() with builder.singleton { web.variables.WebVariableApiHub(directDI) }
                builder.bind<web.variables.WebVariableProvider.Factory>() with builder.singleton { web.variables.WebVariableApiServer.Factory(directDI) }
                builder.bind<web.variables.WebVariableApiPlugin.Factory>() with builder.singleton { web.variables.WebVariableApiPlugin.Factory(directDI) }
                // The settings API (window.MEDIABOX_SETTINGS_API): each page's API over the hub of settings entries.
                builder.bind<app.settings2.SettingsItems>() with builder.singleton { app.settings2.SettingsItems(directDI) }
                builder.bind<app.settings2.WebSettingsApi.Factory>() with builder.singleton { app.settings2.WebSettingsApiImpl.Factory(directDI) }
                builder.bind<app.settings2.WebSettingsApiPlugin.PluginFactory>() with builder.singleton { app.settings2.WebSettingsApiPlugin.PluginFactory(directDI) }
                // What the hub's entries take that nothing else binds: the storage clears, the switches' use cases, the
                // language setters and the subtitle languages of the content.
                builder.bind<app.rentavia.ClearCache>() with builder.singleton { app.rentavia.ClearCache(instance()) }
                builder.bind<app.rentavia.ClearBookmarksAndCache>() with builder.singleton { app.rentavia.ClearBookmarksAndCache(instance(), instance()) }
                builder.bind<app.domain.MeteredNetworkFlowProvider>() with builder.singleton { app.domain.MeteredNetworkFlowProvider(instance()) }
                builder.bind<usersettings.SetBookmarkDownloadMeteredNetworkEnabledUseCase>() with builder.singleton {
                    usersettings.SetBookmarkDownloadMeteredNetworkEnabledUseCase(instance())
                }
                builder.bind<usersettings.PlayerAutoplayEnabledFlowUseCase>() with builder.singleton { usersettings.PlayerAutoplayEnabledFlowUseCase(instance()) }
                builder.bind<usersettings.SetPlayerAutoplayEnabledUseCase>() with builder.singleton { usersettings.SetPlayerAutoplayEnabledUseCase(instance()) }
                builder.bind<usersettings.SetUserAnalyticsOptOutUseCase>() with builder.singleton { usersettings.SetUserAnalyticsOptOutUseCase(instance()) }
                builder.bind<app.settings.SetPreferredContentLanguageCodeUseCase>() with builder.singleton {
                    app.settings.SetPreferredContentLanguageCodeUseCase(instance(), instance())
                }
                builder.bind<contentsettings.SetPreferredSubtitleLanguageCodeUseCase>() with builder.singleton {
                    contentsettings.SetPreferredSubtitleLanguageCodeUseCase(instance())
                }
                builder.bind<domain.usecase.media.ContentSubtitleLanguageListFlowUseCase>() with builder.singleton {
                    domain.usecase.media.ContentSubtitleLanguageListFlowUseCase(instance())
                }
                builder.bind<domain.usecase.sound.BooleanSettingSetter>() with builder.singleton { domain.usecase.sound.BooleanSettingSetter(instance()) }
                builder.bind<web.diagnostics.DiagnosticsBridgeFactory.ScopedBridgeFactory>() with builder.singleton {
                    web.diagnostics.DiagnosticsBridge.DiagnosticsBridgeProvider(directDI)
                }
                // The resource class (density) flow that the asset manager's provider reads.
                builder.bind<ResourceClassFlowUseCase>() with builder.singleton(
                    creator = ServiceProvider(3) as NoArgBindingDI<Any>.() -> ResourceClassFlowUseCase
                )
                // The media use cases that kind 23 and the screens' view models read: one shared flow each.
                builder.bind<ReleaseStateFlowUseCase>() with builder.singleton {
                    ReleaseStateFlowUseCase(
                        instance(), instance(), instance(), instance(tag = "access_manager"), instance(), instance(),
                        instance<ReleaseFlowUseCase>(), instance(), instance(), instance()
                    )
                }
                builder.bind<ReleaseStateListFlowUseCase>() with builder.singleton { ReleaseStateListFlowUseCase(instance()) }
                // The cast state that the search, album and player view models read (the settings' cast switch, the releases).
                builder.bind<app.cast.CastFlowProvider>() with builder.singleton { app.cast.CastFlowProviderImpl(instance(), instance(), instance()) }
                builder.bind<domain.usecase.cast.ChromecastEnabledFlowUseCase>() with builder.singleton {
                    domain.usecase.cast.ChromecastEnabledFlowUseCase(instance())
                }
                // The bookmark toggles of the screens' view models, and the effect player as the sound callback they take.
                builder.bind<bookmark.usecase.BookmarkAddUseCase>() with builder.singleton {
                    bookmark.usecase.BookmarkAddUseCase(instance(), instance(), instance(), instance())
                }
                builder.bind<bookmark.usecase.BookmarkRemoveUseCase>() with builder.singleton {
                    bookmark.usecase.BookmarkRemoveUseCase(instance(), instance(), instance())
                }
                builder.bind<callback.EventCallback>() with builder.provider { instance<effect.player.EffectPlayer>() }
                builder.bind<ReleaseFlowUseCase>() with builder.singleton {
                    ReleaseFlowUseCase(
                        instance(), instance(), instance(), instance(), instance(),
                        allInstances(), allInstances(), allInstances()
                    )
                }
                // The release list's filters (ReleaseFlowUseCase keeps a release that one finds playable and none blocks; with
                // none bound it kept none): the media releases within the app version's range (the first commit's
                // BindingLambda2 kind 1) and the games on a device that runs them.
                builder.bind<dravetra.DefaultDraveTra>() with builder.singleton { dravetra.DefaultDraveTra(instance()) }
                builder.bind<unity.filter.GameOnlyDraveTra>() with builder.singleton { unity.filter.GameOnlyDraveTra(instance()) }
                // The release list's draft filter (FactoryDispatcher2 kind 0), one of ReleaseFlowUseCase's processors.
                builder.bind<DefaultFalseFlowProviderJ>() with builder.singleton { DefaultFalseFlowProviderJ(instance()) }
                builder.bind<DraftReleaseProcessor>() with builder.singleton { DraftReleaseProcessor(instance()) }
                // The release list's content-language filter (ServiceFactoryDispatcher kind 0) and its setting.
                builder.bind<ContentLanguageFilterEnabledFlowUseCase>() with builder.singleton { ContentLanguageFilterEnabledFlowUseCase(instance()) }
                builder.bind<ContentLanguageReleaseProcessor>() with builder.singleton { ContentLanguageReleaseProcessor(instance()) }
                builder.bind<PlaylistFlowUseCase>() with builder.singleton { PlaylistFlowUseCase(allInstances(), instance()) }
                // The playlists as the application's cache-entry cleaner follows them.
                builder.bind<PlaylistUseCase>() with builder.singleton { PlaylistUseCase(instance<PlaylistFlowUseCase>()) }
                builder.bind<PlaylistSharedFlowSupplier>() with builder.singleton {
                    PlaylistSharedFlowSupplier(instance(), instance(), instance())
                }
                builder.bind<PlaylistHiddenIdsUseCase>() with builder.singleton { PlaylistHiddenIdsUseCase(instance(), instance()) }
                // The wheel's view model (ViewModelCreator 1): the playlists in their stored order, the sector-selected sound
                // setting under the sound effects' master switch (the first commit's KodeinBindingFactory 28 and KodeinBindingFactory2).
                builder.bind<domain.usecase.media.PlaylistOrderedIdsProvider>() with builder.singleton {
                    domain.usecase.media.PlaylistOrderedIdsProvider(instance(), instance())
                }
                builder.bind<domain.usecase.sound.SoundEffectMasterEnabledFlowUseCase>() with builder.singleton {
                    domain.usecase.sound.SoundEffectMasterEnabledFlowUseCase(instance())
                }
                builder.bind<domain.usecase.sound.SoundEffectWheelSectorSelectedEnabledFlowUseCase>() with builder.singleton {
                    domain.usecase.sound.SoundEffectWheelSectorSelectedEnabledFlowUseCase(instance(), instance())
                }
                // The paywall's view model (ViewModelFactory): whether a roll-out config enables the link for the user's country
                // (the first commit's BindingFactory2 and DiBindingLambda 6).
                builder.bind<domain.usecase.RollOutConfigFlowUseCase>() with builder.singleton {
                    domain.usecase.RollOutConfigFlowUseCase(instance(), instance())
                }
                builder.bind<domain.usecase.RollOutEnabledFlowUseCase>() with builder.singleton {
                    domain.usecase.RollOutEnabledFlowUseCase(instance(), instance())
                }
                builder.bind<WatchScoreSource>() with builder.singleton { WatchScoreSource(instance()) }
                builder.bind<CacheKeysSupplier>() with builder.singleton { CacheKeysSupplier(instance()) }
                // The media cache's state (sizes, offline ids, scores, clearing) over the cache and its evictor (InitBlocks kind 21).
                builder.bind<StateHolder>() with builder.singleton {
                    CacheRepositoryImpl(instance(), instance<CacheEvictor>() as CacheSpanTracker, instance(), instance())
                }
                // Each release's downloadable links (BindingFactory2 kind 2's creator).
                builder.bind<DownloadableLinksProvider>() with builder.singleton { DownloadableLinksProvider(instance(), instance()) }
                builder.bind<BookmarkListSupplier>() with builder.singleton(
                    creator = ServiceProvider(9) as NoArgBindingDI<Any>.() -> BookmarkListSupplier
                )
                // The bookmarked ids that the media cache keeps (MediaboxCacheEvictor) and the bookmark sync reads.
                builder.bind<BookmarkFlowSelector>() with builder.singleton { BookmarkFlowSelector(instance<Application>(), instance()) }
                builder.bind<PlaylistItemListFlowUseCase>() with builder.singleton {
                    PlaylistItemListFlowUseCase(instance(), instance(), instance(), instance())
                }
                builder.bind<PlaylistItemListByIdFlowUseCase>() with builder.singleton { PlaylistItemListByIdFlowUseCase(instance()) }
                builder.bind<IsReadyFlowProvider>() with builder.singleton { IsReadyFlowProvider(instance()) }
                builder.bind<IsEmptyFlowProvider>() with builder.singleton { IsEmptyFlowProvider(instance()) }
                // What the start-up job reads: the wheel preload and the content update (get, then set) with the
                // content fetch below it (config, region and language, mirrors; the stored copy as last resort).
                builder.bind<PreloadWheelUseCase>() with builder.singleton { PreloadWheelUseCase(instance(), instance()) }
                builder.bind<ContentUpdateUseCase>() with builder.singleton { ContentUpdateUseCase(instance(), instance()) }
                // The content's language, stored in the device's state when a content is set.
                builder.bind<domain.usecase.media.SetContentLanguageUseCase>() with builder.singleton {
                    domain.usecase.media.SetContentLanguageUseCase(instance())
                }
                builder.bind<domain.usecase.media.RateLimitersEffectFactory>() with builder.singleton {
                    domain.usecase.media.RateLimitersEffectFactory(instance())
                }
                builder.bind<ContentSetUseCase>() with builder.singleton {
                    ContentSetUseCase(instance(), instance(), instance(), instance())
                }
                builder.bind<ContentGetUseCase>() with builder.singleton {
                    ContentGetUseCase(instance(), instance(), instance(), instance())
                }
                builder.bind<ContentGetLocalUseCase>() with builder.singleton { ContentGetLocalUseCase(instance()) }
                builder.bind<PreferredContentLanguageCodeProvider>() with builder.singleton {
                    PreferredContentLanguageCodeProvider(instance(), instance())
                }
                builder.bind<LanguageCodeSetter>() with builder.singleton { LanguageCodeSetter(instance()) }
                builder.bind<ContentConfigFlowFactory>() with builder.singleton {
                    ContentConfigFlowFactory(
                        instance(), instance(), instance(), instance(), instance(), instance(),
                        instanceOrNull<MirrorStatusAnalyticsSender>()
                    )
                }
                builder.bind<ContentConfigSelector>() with builder.singleton { ContentConfigSelector(instance(), instance(), instance()) }
                // What the screens' view models and the nav buttons read untagged and nothing else bound: a link's
                // resources, visuals and button assets, the shared style, the content config's patches, the
                // loader screen's assets and the content holder's flow.
                builder.bind<ResourcesFlow>() with builder.singleton { ResourcesFlow(instance()) }
                // The crash-report settings that the ACRA launcher follows (KodeinBindingFactory 4).
                builder.bind<CrashReportingConfigUseCase>() with builder.singleton(
                    creator = KodeinBindingFactory(4) as NoArgBindingDI<Any>.() -> CrashReportingConfigUseCase
                )
                builder.bind<VisualModelFlow>() with builder.singleton { VisualModelFlow(instance(), instance()) }
                builder.bind<ButtonFlow>() with builder.singleton { ButtonAssetFlow(instance(), instance()) }
                builder.bind<SharedStyleFlowProvider>() with builder.singleton {
                    SharedStyleFlowProvider(instance(), LinkResolverHolder(instance()), instance())
                }
                builder.bind<ConfigProvider>() with builder.singleton { ConfigProviderImpl(instance()) }
                // A linked asset's flow, each over the store and the link's resolution: feature flags (the asset
                // delivery's starter), content modifiers (ReleaseFlowUseCase), analytics config, episode metadata
                // (grid and search), and the loader screen's resources (onboarding, music player).
                builder.bind<FeatureFlagsFlowUseCase>() with builder.singleton { FeatureFlagsFlowUseCase(instance(), instance()) }
                builder.bind<ContentModifiersFlowUseCase>() with builder.singleton { ContentModifiersFlowUseCase(instance(), instance()) }
                builder.bind<AnalyticsConfigFlowUseCase>() with builder.singleton { AnalyticsConfigFlowUseCase(instance(), instance()) }
                builder.bind<AnalyticsManager>() with builder.singleton(
                    creator = ServiceProvider(11) as NoArgBindingDI<Any>.() -> AnalyticsManager
                )
                builder.bind<EpisodeMetadataFlow>() with builder.singleton { EpisodeMetadataFlow(instance(), instance()) }
                builder.bind<LinkedResourcesSupplier>() with builder.singleton { LinkedResourcesSupplier(instance(), instance(), instance()) }
                // The device class (the setting, else what the device is): the video player pool and the screens read it.
                builder.bind<DeviceClassFlowUseCase>() with builder.singleton { DeviceClassFlowUseCase(instance(), instance()) }
                // The app's one message channel: the activity collects it, the view models publish into it.
                builder.bind<MessageChannel>() with builder.singleton { MessagePublisher() }
                // Onboarding's revision: the stored one, whether the loader screen announces a newer one, and
                // setting it (the onboarding screen, the "onboarding seen" variable, the settings).
                builder.bind<OnboardingRevisionFlowUseCase>() with builder.singleton { OnboardingRevisionFlowUseCase(instance()) }
                builder.bind<OnboardingFlowUseCase>() with builder.singleton { OnboardingFlowUseCase(instance(), instance()) }
                builder.bind<SetOnboardingRevisionUseCase>() with builder.singleton { SetOnboardingRevisionUseCase(instance()) }
                builder.bind<UpdateOnboardingRevisionUseCase>() with builder.singleton { UpdateOnboardingRevisionUseCase(instance(), instance()) }
                builder.bind<AssetsSupplier>() with builder.singleton { AssetsSupplier(instance(), instance()) }
                builder.bind<ContentHolderFlowProvider>() with builder.singleton { ContentHolderFlowProvider(instance()) }
                builder.bind<EmptyFlowProvider>() with builder.singleton(
                    creator = ServiceProvider(15) as NoArgBindingDI<Any>.() -> EmptyFlowProvider
                )
                builder.bind<ContentConfigLanguageUseCase>() with builder.singleton {
                    ContentConfigLanguageUseCase(instance(), instance())
                }
                builder.bind<ContentConfigRegionUseCase>() with builder.singleton(
                    creator = ServiceProvider(2) as NoArgBindingDI<Any>.() -> ContentConfigRegionUseCase
                )
                builder.bind<CountryUseCase>() with builder.singleton { CountryUseCase(instance(), instance()) }
                // What the wheel and stage view models read and nothing bound: the paywall-visibility setting and the
                // background's device-class filter.
                builder.bind<DefaultFalseFlowProvider>() with builder.singleton { DefaultFalseFlowProvider(instance()) }
                builder.bind<VisualHelper>() with builder.singleton { VisualHelper(instance()) }
                // The links of the screens that other screens open (the album, grid, billing settings and web plug-ins read
                // them as `() -> Link` under their tags), from the app's fixed links; "settings" is the parental hub (talmeno).
                builder.bind<() -> Link>(tag = PaywallLinkKey.GET_GATE_SCREEN_LINK) with builder.singleton { instance<FlowProvider>()::gartaLioLink }
                builder.bind<() -> Link>(tag = PaywallLinkKey.GET_PAYWALL_SCREEN_LINK) with builder.singleton { instance<FlowProvider>()::paywallLink }
                builder.bind<() -> Link>(tag = PaywallLinkKey.GET_PLAYER_SCREEN_LINK) with builder.singleton { instance<FlowProvider>()::contentPlayerRootLink }
                builder.bind<() -> Link>(tag = PaywallLinkKey.GET_SEARCH_SCREEN_LINK) with builder.singleton { instance<FlowProvider>()::searchLink }
                builder.bind<() -> Link>(tag = PaywallLinkKey.GET_SETTINGS_SCREEN_LINK) with builder.singleton { instance<FlowProvider>()::talmeNoLink }
                // The splash (the first screen) and its start-up job over the app's start-up flow.
                builder.bind<StartUp>() with builder.provider {
                    StartUpFlowJob(StartUpIo(instance(), instance(), instance(), instance(), instance(), instance()))
                }
                builder.statefulViewModel<SplashViewModel, SplashViewModelImpl>(SplashViewModelCreator())
                builder.statefulViewModel<SplashErrorDialogViewModel, SplashErrorDialogViewModelImpl> { _, args ->
                    SplashErrorDialogViewModelImpl(args.getArgument(0), instance(), instance(), instance(), instance(), instance())
                }
                builder.statefulViewModel<MailAppErrorStateHolder, MailAppErrorStateImpl> { _, _ ->
                    MailAppErrorStateImpl(instance<SharedStyleFlowProvider>())
                }
                // The screens the splash hands on to and the start-up's error screens: the onboarding (its screen link, the
                // navigation that its extras carry, if any) with its episode and web page steps; the error dialog (its error
                // screen and failure) and the failure action dialog (its FailureActionScreen).
                builder.statefulViewModel<OnboardingViewModel, OnboardingViewModelImpl> { _, args ->
                    OnboardingViewModelImpl(
                        instance(), args.getArgument(0), instance(), instance(tag = "access_manager"), instance(), instance(),
                        args.getArgument<Any?>(1) as? NavigationEvent, instance(), instance(), instance()
                    )
                }
                builder.statefulViewModel<PeldeTixViewModel, PeldeTixViewModelImpl> { state, _ ->
                    PeldeTixViewModelImpl(instance(), instance(), state as PeldeTixViewModelState?)
                }
                builder.statefulViewModel<OnboardingWebPageViewModel, OnboardingWebPageViewModelImpl> { state, _ ->
                    OnboardingWebPageViewModelImpl(instance(), instance(), instance(), state as OnboardingWebPageViewModelState?)
                }
                builder.statefulViewModel<ErrorDialogViewModel, ErrorDialogViewModelImpl> { _, args ->
                    ErrorDialogViewModelImpl(
                        instance(), instance(), instance(), instance(), instance(), args.getArgument(0), args.getArgument(1)
                    )
                }
                builder.statefulViewModel<FailureActionDialogViewModel, FailureActionDialogViewModelImpl> { _, args ->
                    FailureActionDialogViewModelImpl(instance(), args.getArgument(0))
                }
                // What the activity's delegates (CoreActivity: screen-record, deep link, power) and every text view's
                // extensions (template preview setting, fonts) read.
                builder.bind<RestrictionStore>() with builder.singleton { RestrictionStoreImpl() }
                // What MediaboxActivity reads: the loading indicator's delay, the display aspect setter and the bookmark
                // downloads' progress, over media3's download manager (the media cache, the upstream source; one thread).
                builder.bind<ProgressBarVisibleTimeFlow>() with builder.singleton { ProgressBarVisibleTimeFlow() }
                builder.bind<DisplayRepository>() with builder.singleton { DisplayRepository() }
                builder.bind<SetDeviceDisplayAspectUseCase>() with builder.singleton { SetDeviceDisplayAspectUseCase(instance()) }
                builder.bind<DownloadManager>() with builder.singleton {
                    DownloadManager(
                        instance<Application>(), instance<DatabaseProvider>(), instance<Cache>(),
                        instance<DataSource.Factory>(tag = "exoplayer::data_source::upstream"), Executors.newSingleThreadExecutor(),
                    )
                }
                builder.bind<BookmarkDownloadWatcher>() with builder.singleton { BookmarkDownloadWatcher(instance()) }
                // The offline bookmark downloads' manager and its workers (Converters, started with the others).
                builder.bind<BookmarkDownloadManager>() with builder.singleton { BookmarkDownloadManager(instance<Application>(), instance()) }
                builder.bind<BookmarkDownloadSyncWorker>() with builder.singleton {
                    BookmarkDownloadSyncWorker(instance<CacheEvictor>() as CacheSpanTracker, instance(), instance(), instance(), instance(), instance())
                }
                builder.bind<BookmarkDownloadRestrictionWorker>() with builder.singleton {
                    BookmarkDownloadRestrictionWorker(MeteredNetworkFlowProvider(instance()), instance())
                }
                // The third: pauses the downloads while the bookmarks fill the allowed cache size, resumes them below it.
                builder.bind<BookmarkDownloadLimiter>() with builder.singleton {
                    BookmarkDownloadLimiter(instance(), instance(), instance(), instance())
                }
                builder.bind<ProductCatalog>() with builder.singleton { BookmarkDownloadRepositoryImpl(instance()) }
                builder.bind<BookmarkDownloadStateSupplier>() with builder.singleton { BookmarkDownloadStateSupplier(instance()) }
                builder.bind<DeeplinkManager>() with builder.singleton { DeeplinkManagerImpl(directDI) }
                // The manager's route and state parsers (it reads every one bound: allInstances), under the types that
                // app.di3's tokens TypeTokenQiAlias and TypeToken9 name; nothing bound them, so no link was ever recognised.
                builder.bind<DeeplinkRouteParserImpl>() with builder.singleton { DeeplinkRouteParserImpl(directDI) }
                builder.bind<DeeplinkStateParserImpl>() with builder.singleton { DeeplinkStateParserImpl(directDI) }
                builder.bind<PowerManager>() with builder.singleton { PowerManagerImpl() }
                // The keep-screen-on settings (always; while a release plays) that the activity's power delegate follows.
                builder.bind<app.settings.KeepScreenOnCombinedFlow>() with builder.singleton {
                    app.settings.KeepScreenOnCombinedFlow(
                        app.settings.KeepScreenOnAlwaysEnabledProvider(instance()),
                        app.settings.KeepScreenOnWhileConnectedProvider(instance()),
                        instance(),
                    )
                }
                builder.bind<BooleanStateListener>() with builder.singleton { SettingProviderA0(instance()) }
                builder.bind<TypefaceLoader>() with builder.singleton {
                    FontManagerImpl(
                        instance(), instance(), instance(),
                        instance(tag = "exoplayer::data_source::upstream"), instance(tag = "exoplayer::data_source::local"),
                    )
                }
                // This step registers bindings on the builder rather than creating a dependency.
                return Unit
            }
            // The other kinds are called nowhere: they stand in ServiceProviderInternals, which stays out of the build.
            else -> throw IllegalArgumentException("ServiceProvider index $index")
        }
    }
}
