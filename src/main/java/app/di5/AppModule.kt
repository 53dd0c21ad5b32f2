/*
 * Routes one invoke entry point to many dependency-injection jobs, choosing the job from the
 * integer index fixed at construction. Indices 24 and 27 fill a Kodein DI.Builder with bindings
 * for remote access, repositories, settings and the local database. Some of those bindings name
 * AppModule(25), (26) and (28) as creators, so Kodein later calls back into this same invoke with
 * a NoArgBindingDI scope the first time such an instance is retrieved. The companion's
 * bindAnalytics registers analytics types whose factories include AppModule(10) to (13). A module
 * block must be applied to the builder before any creator it registers can run.
 */
package app.di5

import android.view.View
import arrow.core.Either
import org.kodein.di.DirectDI as BindingContext
import com.google.android.play.core.assetpacks.AssetPackState
import data.asset_delivery_play.TordaRixMutex
import data.asset_delivery_play.worker.AssetPackCleanUp
import app.flow3.DeviceClass
import org.kodein.di.instance
import packs.AssetPackManager
import app.model.Playlist
import tracking.PlaylistTracking
import app.analytics.AnalyticsDispatchFlow
import app.analytics.AnalyticsDispatcher
import app.analytics.AnalyticsFlowCombiner
import app.analytics.AnalyticsFlowSender
import app.analytics.AnalyticsOptOutFlowSender
import app.analytics.AnalyticsReleaseFunction
import app.analytics.AnalyticsRetryPipeline
import app.analytics.AnalyticsSendFlow
import app.analytics.AnalyticsStartFunction
import app.analytics.AnalyticsSubscriptionFlow
import app.analytics.ButtonClickAnalyticsFlow
import app.analytics.CacheSizeAnalyticsFlow
import app.analytics.GenericAnalyticsFlow
import app.analytics.MirrorStatusAnalyticsSender
import app.analytics.OfflineModeClickAnalyticsSender
import app.analytics.OptOutDataFlow
import app.analytics.OptOutErrorHandler
import app.analytics.OptOutFlowMapper
import app.analytics.OptOutParamsFlow
import app.analytics.OptOutSnapshotFlow
import app.analytics.PerformanceAnalyticsSender
import app.analytics.PreProcessDataAnalytics
import app.analytics.ProcessedDataAnalyticsFlow
import app.analytics.ReleaseClickAnalyticsFlow
import app.analytics.ScrollEventAnalyticsFlow
import app.analytics.SendButtonClickAnalytics
import app.analytics.SendIapProductFlow
import app.analytics.SendPlaybackErrorAnalyticsFunction
import app.analytics.SendReleaseBookmarkClickAnalytics
import app.analytics.SendWebApiAnalyticsFlow
import app.analytics.SimpleAnalyticsFlow
import app.analytics.StartUpTimeAnalyticsFlow
import app.analytics.StorageLocationAnalyticsFlow
import app.analytics.TombstoneAnalyticsFlow
import app.analytics.TombstoneSendFactory
import binding.Binding
import app.di10.BindingProvider
import app.di10.KodeinBindingFactory
import app.di10.KodeinBindingFactory2
import app.di10.ModuleBindings
import app.di10.PackListFactory
import app.di10.ServiceFactory
import app.content.BindingFactory
import core.Completion
import data.asset_delivery_play.util.KodeinBindingsLambda
import functions.Invokable
import org.kodein.type.generic
import org.kodein.di.DI as DiAware
import app.analytics.variables.CacheRepository
import app.analytics.variables.LocalCacheSource
import app.analytics.variables.OnboardingSeenVariable
import app.analytics.variables.SubscriptionCollector
import app.api.ApiService
import app.bindings.ClientFactories
import app.bindings.ManagerFactories
import app.bindings.RepositoryFactories
import app.bindings.ServiceFactories
import app.bindings.SourceFactories
import app.bindings.StoreFactories
import billing.BillingConnection
import app.billing.BillingController
import domain.repository.ProductCatalog
import app.builder.ConfigBuilder
import app.cache.CacheFactories
import app.clock.TimeProvider
import app.content.ContentState
import app.core.value.ClientOs
import app.crash.CrashReporter
import app.dao.EntryDao
import app.dao.FavoriteDao
import app.dao.RecordDao
import app.domain.AccountRepository
import app.domain.AchievementRepository
import domain.repository.StoreFlows
import app.domain.BookmarkRepository
import app.domain.CatalogRepository
import app.content.ContentRepository
import app.domain.DeviceRepository
import app.domain.DownloadRepository
import app.domain.FavoriteRepository
import app.domain.FeatureRepository
import app.domain.FeatureRepositoryImpl
import app.domain.HistoryRepository
import app.domain.LessonRepository
import app.domain.LibraryRepository
import app.domain.LocaleRepository
import app.domain.MediaRepository
import app.domain.NoteRepository
import app.domain.PreferenceRepository
import app.domain.ProfileRepository
import app.domain.ProgressRepository
import app.domain.RecentRepository
import app.domain.ScoreRepository
import app.domain.SessionRepository
import app.domain.StatisticsRepository
import app.domain.SubscriptionRepository
import app.domain.SubscriptionRepositoryImpl
import app.local.DatabaseFactory
import app.logging.ConsoleLogger
import app.logging.CrashReporterImpl
import app.remote.CachingRemoteSource
import app.remote.HttpRemoteSource
import app.remote.RemoteClientHolder
import app.remote.RemoteConfig
import app.remote.RemoteEndpoints
import app.remote.RemoteSource
import app.repository.AccountRepositoryImpl
import app.repository.CatalogRepositoryImpl
import app.repository.DeviceRepositoryImpl
import app.repository.ImplementationFactories
import app.repository.LessonRepositoryImpl
import app.repository.LocaleRepositoryImpl
import app.repository.MediaRepositoryImpl
import app.repository.ProfileRepositoryImpl
import app.repository.UserSettingsImpl
import app.screen.ScreenModel
import app.selection.SelectionActions
import app.session.SessionManager
import domain.repository.EventBus
import app.shared.KeyValueStorage
import logging.Logger
import app.shared.SyncController
import app.shared.SyncManager
import app.shared.UserSettings
import domain.repository.StateHolder
import app.storage.AchievementRepositoryImpl
import data.usermodel.repository.BookmarkRepositoryImpl
import app.storage.DownloadRepositoryImpl
import app.storage.FavoriteRepositoryImpl
import app.storage.HistoryRepositoryImpl
import app.storage.NoteRepositoryImpl
import app.storage.PreferenceRepositoryImpl
import app.storage.ProgressRepositoryImpl
import app.storage.RecentRepositoryImpl
import app.storage.ScoreRepositoryImpl
import app.storage.SessionRepositoryImpl
import app.storage.StatisticsRepositoryImpl
import app.text.Formatter
import app.text.Translator
import app.text.resources.ResourceFormatter
import app.text.resources.ResourceTranslator
import app.time.SystemTimeProvider
import app.tracking.EventTracker
import app.work.WorkDispatcher
import app.work.WorkSetup
import app.work.WorkerRegistry
import data.asset_delivery_play.util.AssetFactories
import data.resources.repository.AssetsRepositoryImpl
import data.usermodel.Database
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.multiton
import org.kodein.di.provider
import org.kodein.di.singleton
import org.kodein.di.with

/**
 * An Invokable that carries only an integer index. bindAnalytics passes AppModule(10) through
 * AppModule(13) as binding factories, so one class serves several bound types, and those instances
 * differ only by index.
 */
// Lambdas for modules and bindings, chosen by index.
class AppModule(
    @JvmField val index: Int
) : Function1<Any?, Any?>, Invokable {

    /**
     * The argument's expected type depends on the index: a DI.Builder for the module blocks, a
     * NoArgBindingDI scope for the creators, or a domain object for the others. A mismatched
     * argument fails at the cast with ClassCastException. The unchecked suppression is needed
     * because the factory objects are cast to generic function types that the runtime cannot
     * check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o1: Any?): Any? {
        // Indices 0 to 28 have their own branches. Every other value, including negative ones,
        // falls through to the last branch: AppModule(29) and AppModule(-1) both build a
        // BillingController.
        return when (index) {
            // The indices that call a member function pass the argument through unchanged and
            // return that function's result as is.
            0 -> converter(o1)
            1 -> modelLoader(o1)
            2 -> copyToTimelineWindowJob(o1)
            3 -> attachChildScene(o1)
            4 -> removeEmptyStatementWindow(o1)
            5 -> buildTargetId(o1)
            6 -> states(o1)
            // content.items.value is read once, at the moment of invocation, and SelectionActions
            // receives that value together with the constant 1.
            7 -> {
                val content = o1 as ContentState
                val value = content.items.value
                SelectionActions(1, value)
            }
            // This branch only checks the argument's type and then returns Unit, so it acts as an
            // empty configuration step. Any other argument type throws here.
            8 -> {
                o1 as ConfigBuilder
                Unit
            }
            9 -> applyConfiguration(o1)
            10 -> createHolder(o1)
            11 -> objectFactory(o1)
            12 -> createController(o1)
            13 -> createRequest(o1)
            // The scope is cast only as a type check. Every call creates a new StateHolder, so
            // whether that holder is shared depends on the binding kind that names this index.
            14 -> {
                o1 as NoArgBindingDI<*>
                StateHolder()
            }
            15 -> applySetup(o1)
            // Returns the entry's payload itself, not a copy or a wrapper.
            16 -> {
                val entry = o1 as ScreenModel.Entry
                entry.payload
            }
            17 -> createState(o1)
            18 -> applyUpdate(o1)
            19 -> raiseError(o1)
            20 -> createTask(o1)
            21 -> applyRegistration(o1)
            22 -> {
                // Resolves the worker factory first and then the dispatcher. If either is unbound,
                // resolution throws before the Builder is returned. The Builder itself is
                // returned, not a built WorkSetup.
                val scope = o1 as NoArgBindingDI<*>
                val workerFactory = scope.instance<WorkerRegistry.Factory>()
                val builder = WorkSetup.Builder()
                builder.dispatcher = scope.instance<WorkDispatcher>()
                builder.workerFactory = workerFactory
                builder
            }
            // Each call builds a new ApiService, but the client inside it comes from
            // RemoteClientHolder, which the module block below binds as a singleton, so every
            // ApiService shares one client.
            23 -> {
                val scope = o1 as NoArgBindingDI<*>
                val client = scope.instance<RemoteClientHolder>().client
                ApiService(client)
            }
            24 -> {
                // Kodein resolves singleton creators lazily, so the order of bind calls inside
                // this block does not matter for dependencies between them. Binding the same type
                // and tag twice without allowing an override makes Kodein throw while the
                // container is being built.
                val builder = o1 as DI.Builder
                builder.run {
                    // Consumers look these constants up by tag and by value type. Renaming a tag
                    // or changing a value's type, for example "1.0" from String to Double, makes
                    // their lookups fail.
                    constant(tag = "client_os") with ClientOs.ANDROID
                    constant(tag = "client_version") with "1.0"
                    constant(tag = "solrovex_opt_in") with false
                    // Each creator is an index-dispatched factory object cast to a
                    // receiver-function type. Kodein calls it with the binding scope on first
                    // retrieval and then reuses the result for the container's lifetime. Because
                    // the cast is unchecked, a factory that returns the wrong type fails only when
                    // the instance is first retrieved.
                    bind<RemoteConfig>() with singleton(creator = ClientFactories(18) as NoArgBindingDI<Any>.() -> RemoteConfig)
                    bind<RemoteEndpoints>() with singleton(creator = AssetFactories(19) as NoArgBindingDI<Any>.() -> RemoteEndpoints)
                    bind<RemoteClientHolder>() with singleton(creator = AssetFactories(20) as NoArgBindingDI<Any>.() -> RemoteClientHolder)
                    bind<EventTracker>() with singleton(creator = ServiceFactories(20) as NoArgBindingDI<Any>.() -> EventTracker)
                    bind<ProfileRepository>() with singleton(creator = SourceFactories(21) as NoArgBindingDI<Any>.() -> ProfileRepositoryImpl)
                    bind<LessonRepository>() with singleton(creator = ImplementationFactories(19) as NoArgBindingDI<Any>.() -> LessonRepositoryImpl)
                    bind<CatalogRepository>() with singleton(creator = StoreFactories(21) as NoArgBindingDI<Any>.() -> CatalogRepositoryImpl)
                    bind<StoreFlows>() with singleton(creator = ManagerFactories(22) as NoArgBindingDI<Any>.() -> AssetsRepositoryImpl)
                    bind<LocaleRepository>() with singleton(creator = RepositoryFactories(21) as NoArgBindingDI<Any>.() -> LocaleRepositoryImpl)
                    bind<MediaRepository>() with singleton(creator = ModuleFactories(26) as NoArgBindingDI<Any>.() -> MediaRepositoryImpl)
                    bind<EventBus>() with singleton(creator = AssetFactories(18) as NoArgBindingDI<Any>.() -> EventBus)
                    bind<SyncManager>() with singleton(creator = ServiceFactories(18) as NoArgBindingDI<Any>.() -> SyncManager)
                    // This line compiles only because SyncManager is a subtype of SyncController.
                    // It is a separate singleton binding with its own creator.
                    bind<SyncController>() with singleton(creator = SourceFactories(19) as NoArgBindingDI<Any>.() -> SyncManager)
                    bind<AccountRepository>() with singleton(creator = ImplementationFactories(17) as NoArgBindingDI<Any>.() -> AccountRepositoryImpl)
                    bind<DeviceRepository>() with singleton(creator = StoreFactories(19) as NoArgBindingDI<Any>.() -> DeviceRepositoryImpl)
                    bind<ContentRepository>() with singleton(creator = ManagerFactories(21) as NoArgBindingDI<Any>.() -> ContentRepository)
                    bind<LibraryRepository>() with singleton(creator = RepositoryFactories(19) as NoArgBindingDI<Any>.() -> LibraryRepository)
                    bind<UserSettings>() with singleton(creator = ModuleFactories(24) as NoArgBindingDI<Any>.() -> UserSettingsImpl)
                    // Routes to this class's index 25, which pulls the RemoteConfig singleton
                    // bound above.
                    bind<SessionManager>() with singleton(creator = AppModule(25) as NoArgBindingDI<Any>.() -> SessionManager)
                    bind<Logger>() with singleton(creator = ClientFactories(19) as NoArgBindingDI<Any>.() -> ConsoleLogger)
                    bind<CrashReporter>() with singleton(creator = ServiceFactories(19) as NoArgBindingDI<Any>.() -> CrashReporterImpl)
                    bind<SubscriptionRepository>() with singleton(creator = SourceFactories(20) as NoArgBindingDI<Any>.() -> SubscriptionRepositoryImpl)
                    bind<FeatureRepository>() with singleton(creator = ImplementationFactories(18) as NoArgBindingDI<Any>.() -> FeatureRepositoryImpl)
                    bind<TimeProvider>() with singleton(creator = StoreFactories(20) as NoArgBindingDI<Any>.() -> SystemTimeProvider)
                    // A multiton keeps one ResourceTranslator per distinct String argument. Asking
                    // twice with the same string returns the same instance; a new string creates
                    // another one.
                    bind<Translator>() with multiton(creator = CacheFactories(1) as BindingDI<Any>.(String) -> ResourceTranslator)
                    bind<Formatter>() with singleton(creator = RepositoryFactories(20) as NoArgBindingDI<Any>.() -> ResourceFormatter)
                    // The concrete HTTP source is bound under its own type, so the caching
                    // RemoteSource binding below can resolve it without resolving itself.
                    bind<HttpRemoteSource>() with singleton(creator = ModuleFactories(25) as NoArgBindingDI<Any>.() -> HttpRemoteSource)
                    // Anyone asking for RemoteSource gets the CachingRemoteSource built by index
                    // 26 around the HTTP source. Code that asks for HttpRemoteSource directly
                    // skips that layer.
                    bind<RemoteSource>() with singleton(creator = AppModule(26) as NoArgBindingDI<Any>.() -> CachingRemoteSource)
                    bind<HttpRemoteSource.Settings>() with singleton(creator = ClientFactories(20) as NoArgBindingDI<Any>.() -> HttpRemoteSource.Settings)
                }
                Unit
            }
            25 -> {
                // Runs once per container, because the SessionManager binding is a singleton.
                val scope = o1 as NoArgBindingDI<*>
                val remoteConfig = scope.instance<RemoteConfig>()
                SessionManager(remoteConfig)
            }
            26 -> {
                // The container must provide a KeyValueStorage binding; neither module block in
                // this class registers one.
                val scope = o1 as NoArgBindingDI<*>
                val storage = scope.instance<KeyValueStorage>()
                // Asking for RemoteSource here would resolve back to this same binding and create
                // a dependency loop, so the concrete HttpRemoteSource is requested instead.
                val source = scope.instance<HttpRemoteSource>() as RemoteSource
                CachingRemoteSource(storage, source)
            }
            27 -> {
                // Database and DAO bindings plus the storage-backed repositories. Only the DAOs
                // use provider bindings; everything else is a singleton.
                val builder = o1 as DI.Builder
                builder.run {
                    bind<DatabaseFactory>() with singleton(creator = ClientFactories(21) as NoArgBindingDI<Any>.() -> DatabaseFactory)
                    bind<Database>() with singleton(creator = StoreFactories(22) as NoArgBindingDI<Any>.() -> Database)
                    // A provider runs its block on every retrieval, so each request calls
                    // entryDao() again on the single Database instance. The same holds for the two
                    // DAO lines that follow.
                    bind<EntryDao>() with provider { instance<Database>().entryDao() }
                    bind<RecordDao>() with provider { instance<Database>().recordDao() }
                    bind<FavoriteDao>() with provider { instance<Database>().favoriteDao() }
                    bind<ProgressRepository>() with singleton(creator = ManagerFactories(23) as NoArgBindingDI<Any>.() -> ProgressRepositoryImpl)
                    bind<HistoryRepository>() with singleton(creator = RepositoryFactories(22) as NoArgBindingDI<Any>.() -> HistoryRepositoryImpl)
                    bind<BookmarkRepository>() with singleton(creator = ModuleFactories(27) as NoArgBindingDI<Any>.() -> BookmarkRepositoryImpl)
                    // Routes to index 28. The repository is a singleton, so it keeps the
                    // FavoriteDao returned by the provider on its one creation.
                    bind<FavoriteRepository>() with singleton(creator = AppModule(28) as NoArgBindingDI<Any>.() -> FavoriteRepositoryImpl)
                    bind<ScoreRepository>() with singleton(creator = ClientFactories(22) as NoArgBindingDI<Any>.() -> ScoreRepositoryImpl)
                    bind<SessionRepository>() with singleton(creator = AssetFactories(22) as NoArgBindingDI<Any>.() -> SessionRepositoryImpl)
                    bind<StatisticsRepository>() with singleton(creator = ServiceFactories(22) as NoArgBindingDI<Any>.() -> StatisticsRepositoryImpl)
                    bind<AchievementRepository>() with singleton(creator = SourceFactories(23) as NoArgBindingDI<Any>.() -> AchievementRepositoryImpl)
                    bind<PreferenceRepository>() with singleton(creator = AssetFactories(21) as NoArgBindingDI<Any>.() -> PreferenceRepositoryImpl)
                    bind<RecentRepository>() with singleton(creator = ServiceFactories(21) as NoArgBindingDI<Any>.() -> RecentRepositoryImpl)
                    bind<NoteRepository>() with singleton(creator = SourceFactories(22) as NoArgBindingDI<Any>.() -> NoteRepositoryImpl)
                    bind<DownloadRepository>() with singleton(creator = ImplementationFactories(20) as NoArgBindingDI<Any>.() -> DownloadRepositoryImpl)
                }
                Unit
            }
            28 -> {
                // The DAO comes from the provider binding registered in the module block with
                // index 27.
                val scope = o1 as NoArgBindingDI<*>
                val favoriteDao = scope.instance<FavoriteDao>()
                FavoriteRepositoryImpl(favoriteDao)
            }
            else -> {
                // The fallback for every unlisted index. It resolves the connection, the catalog
                // and the subscription repository in that order, and any unbound one throws before
                // the controller is constructed.
                val scope = o1 as NoArgBindingDI<*>
                val connection = scope.instance<BillingConnection>()
                val catalog = scope.instance<ProductCatalog>()
                val subscriptions = scope.instance<SubscriptionRepository>()
                BillingController(connection, catalog, subscriptions)
            }
        }
    }

    /**
     * Private helpers kept as static function values, plus the analytics binding routine.
     */
    companion object {
        /**
         * Maps a view to its parentView.
         */
        @JvmStatic
        private val resolveView: Function1<View, View> = { it.parentView }

        /**
         * Runs against a DirectDI receiver. Each call resolves AssetPackManager and TordaRixMutex
         * and builds a new AssetPackCleanUp, so the cleanup shares those two dependencies only if
         * their bindings are singletons.
         */
        @JvmStatic
        private val createWorker: BindingContext.() -> AssetPackCleanUp = {
            AssetPackCleanUp(
                assetPackManager = instance<AssetPackManager>(),
                mutex = instance<TordaRixMutex>(),
            )
        }

        /**
         * Builds three colon-separated parts: the pack name, then the results of h() and e(), in
         * that order.
         */
        @JvmStatic
        private val describePack: Function1<AssetPackState, String> = {
            "${it.name()}:${it.h()}:${it.e()}"
        }

        /**
         * Collects the definition ids into a set, so duplicates collapse while first-occurrence
         * order is kept: ids a, b, a become {a, b}. The first PlaylistTracking argument is always
         * 0.
         */
        @JvmStatic
        private val toPackList: Function1<Playlist, PlaylistTracking> = { playlist ->
            PlaylistTracking(0, playlist.definitions.map { it.id.value }.toSet())
        }

        /**
         * A blank input, such as "" or "  ", gives an empty list instead of [""]. Otherwise the
         * input is split on the literal "|": "a|b" gives [a, b], "a||b" gives [a, "", b], and "a|"
         * gives [a, ""].
         */
        @JvmStatic
        private val splitNames: Function1<String, List<String>> = { raw ->
            if (raw.isBlank()) emptyList() else raw.split("|")
        }

        // Unknown names yield null; fatal throwables are rethrown.
        @JvmStatic
        private val parseState: Function1<String, DeviceClass?> = { name ->
            Either.catch { DeviceClass.valueOf(name) }.orNull()
        }

        /**
         * Returns the same list instance it receives, with no copy.
         */
        @JvmStatic
        private val passThrough: Function1<List<Any?>, List<Any?>> = { list ->
            list
        }

        // Registers the analytics singletons in the module being built.
        @JvmStatic
        private fun bindAnalytics(receiver: Any?): Completion {
            // Any receiver other than a DI.ModuleBuilder fails here with ClassCastException,
            // before anything is bound.
            val builder = receiver as DiAware.ModuleBuilder
            // Each binding passes a null tag and a null override flag, and reuses the same generic
            // type token in both bind and Binding. Together with the builder's own scope and
            // context type, this keys every analytics type once per container; a second untagged
            // binding of one of these types elsewhere would conflict.
            builder.bind(generic<PreProcessDataAnalytics>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<PreProcessDataAnalytics>(), null, true, KodeinBindingFactory2(4)))
            builder.bind(generic<PreProcessDataAnalytics.OfflineModeProcessor>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<PreProcessDataAnalytics.OfflineModeProcessor>(), null, true, KodeinBindingsLambda(5)))
            builder.bind(generic<LocalCacheSource>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<LocalCacheSource>(), null, true, ModuleBindings(6)))
            builder.bind(generic<SubscriptionCollector>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<SubscriptionCollector>(), null, true, PackListFactory(9)))
            builder.bind(generic<CacheRepository>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<CacheRepository>(), null, true, BindingFactory(9)))
            builder.bind(generic<OnboardingSeenVariable>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<OnboardingSeenVariable>(), null, true, ServiceFactory(9)))
            builder.bind(generic<AnalyticsDispatcher>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsDispatcher>(), null, true, BindingProvider(12)))
            builder.bind(generic<AnalyticsStartFunction>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsStartFunction>(), null, true, KodeinBindingFactory(9)))
            builder.bind(generic<SendButtonClickAnalytics>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<SendButtonClickAnalytics>(), null, true, DependencyProvider(14)))
            // AppModule(13) dispatches to createRequest, so that call supplies the flow.
            builder.bind(generic<ButtonClickAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<ButtonClickAnalyticsFlow>(), null, true, AppModule(13)))
            builder.bind(generic<CacheSizeAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<CacheSizeAnalyticsFlow>(), null, true, KodeinBindingsLambda(4)))
            builder.bind(generic<GenericAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<GenericAnalyticsFlow>(), null, true, ModuleBindings(4)))
            builder.bind(generic<OptOutParamsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<OptOutParamsFlow>(), null, true, PackListFactory(6)))
            builder.bind(generic<AnalyticsRetryPipeline>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsRetryPipeline>(), null, true, BindingFactory(6)))
            builder.bind(generic<OptOutDataFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<OptOutDataFlow>(), null, true, ServiceFactory(6)))
            builder.bind(generic<OptOutFlowMapper>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<OptOutFlowMapper>(), null, true, BindingProvider(9)))
            builder.bind(generic<AnalyticsDispatchFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsDispatchFlow>(), null, true, KodeinBindingFactory(6)))
            builder.bind(generic<TombstoneAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<TombstoneAnalyticsFlow>(), null, true, DependencyProvider(11)))
            // AppModule(10) dispatches to createHolder for this flow.
            builder.bind(generic<StartUpTimeAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<StartUpTimeAnalyticsFlow>(), null, true, AppModule(10)))
            builder.bind(generic<SendIapProductFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<SendIapProductFlow>(), null, true, KodeinBindingFactory2(5)))
            builder.bind(generic<MirrorStatusAnalyticsSender>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<MirrorStatusAnalyticsSender>(), null, true, ModuleBindings(5)))
            builder.bind(generic<AnalyticsOptOutFlowSender>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsOptOutFlowSender>(), null, true, PackListFactory(7)))
            builder.bind(generic<AnalyticsSendFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsSendFlow>(), null, true, BindingFactory(7)))
            builder.bind(generic<AnalyticsFlowSender>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsFlowSender>(), null, true, ServiceFactory(7)))
            builder.bind(generic<AnalyticsSubscriptionFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsSubscriptionFlow>(), null, true, BindingProvider(10)))
            builder.bind(generic<OfflineModeClickAnalyticsSender>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<OfflineModeClickAnalyticsSender>(), null, true, KodeinBindingFactory(7)))
            builder.bind(generic<StorageLocationAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<StorageLocationAnalyticsFlow>(), null, true, DependencyProvider(12)))
            // AppModule(11) dispatches to objectFactory for this sender.
            builder.bind(generic<PerformanceAnalyticsSender>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<PerformanceAnalyticsSender>(), null, true, AppModule(11)))
            builder.bind(generic<AnalyticsReleaseFunction>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsReleaseFunction>(), null, true, KodeinBindingFactory2(6)))
            builder.bind(generic<AnalyticsFlowCombiner>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<AnalyticsFlowCombiner>(), null, true, KodeinBindingsLambda(6)))
            builder.bind(generic<SendPlaybackErrorAnalyticsFunction>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<SendPlaybackErrorAnalyticsFunction>(), null, true, PackListFactory(8)))
            builder.bind(generic<SendReleaseBookmarkClickAnalytics>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<SendReleaseBookmarkClickAnalytics>(), null, true, BindingFactory(8)))
            builder.bind(generic<ReleaseClickAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<ReleaseClickAnalyticsFlow>(), null, true, ServiceFactory(8)))
            builder.bind(generic<SimpleAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<SimpleAnalyticsFlow>(), null, true, BindingProvider(11)))
            builder.bind(generic<ProcessedDataAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<ProcessedDataAnalyticsFlow>(), null, true, KodeinBindingFactory(8)))
            builder.bind(generic<ScrollEventAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<ScrollEventAnalyticsFlow>(), null, true, DependencyProvider(13)))
            // AppModule(12) dispatches to createController for this flow.
            builder.bind(generic<OptOutSnapshotFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<OptOutSnapshotFlow>(), null, true, AppModule(12)))
            builder.bind(generic<OptOutErrorHandler>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<OptOutErrorHandler>(), null, true, KodeinBindingFactory2(7)))
            builder.bind(generic<TombstoneSendFactory>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<TombstoneSendFactory>(), null, true, KodeinBindingsLambda(7)))
            builder.bind(generic<SendWebApiAnalyticsFlow>(), null, null)
                .with(Binding(builder.scope(), builder.contextType(), false, generic<SendWebApiAnalyticsFlow>(), null, true, ModuleBindings(7)))
            // Returns the shared Completion value, so callers get a fixed result rather than
            // anything derived from the bindings.
            return Completion
        }
    }
}
