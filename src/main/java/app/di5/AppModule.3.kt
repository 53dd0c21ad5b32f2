package app.di5

import app.api.ApiService
import app.bindings.ClientFactories
import app.bindings.ManagerFactories
import app.bindings.RepositoryFactories
import app.bindings.ServiceFactories
import app.bindings.SourceFactories
import app.bindings.StoreFactories
import app.billing.BillingConnection
import app.billing.BillingController
import app.billing.ProductCatalog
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
import app.domain.AssetsRepository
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
import app.shared.EventBus
import app.shared.KeyValueStorage
import app.shared.Logger
import app.shared.SyncController
import app.shared.SyncManager
import app.shared.UserSettings
import app.state.StateHolder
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
import org.kodein.di.instance
import org.kodein.di.multiton
import org.kodein.di.provider
import org.kodein.di.singleton
import org.kodein.di.with

// Lambdas for modules and bindings, chosen by index.
class AppModule(
    val index: Int
) : Function1<Any?, Any?> {

    /**
     * The casts below work because a lambda with a receiver, such as NoArgBindingDI<Any>.() -> T,
     * is a Function1 at runtime. That means an AppModule or one of the sibling factory classes can
     * stand in as a Kodein creator.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o1: Any?): Any? {
        // Each index is the body of one lambda. Indexes 24 and 27 take a DI.Builder and fill in a
        // module. All other indexes take a binding scope and return the instance that the binding
        // produces.
        return when (index) {
            0 -> converter(o1)
            1 -> modelLoader(o1)
            2 -> copyToTimelineWindowJob(o1)
            3 -> attachChildScene(o1)
            4 -> removeEmptyStatementWindow(o1)
            5 -> buildTargetId(o1)
            6 -> states(o1)
            7 -> {
                val content = o1 as ContentState
                // The items value is read once, when this creator runs. SelectionActions gets
                // whatever value items holds at that moment.
                val value = content.items.value
                SelectionActions(1, value)
            }
            8 -> {
                // The cast only checks the receiver type. This configuration block sets nothing.
                o1 as ConfigBuilder
                Unit
            }
            9 -> applyConfiguration(o1)
            10 -> createHolder(o1)
            11 -> objectFactory(o1)
            12 -> createController(o1)
            13 -> createRequest(o1)
            14 -> {
                // The scope is not used, and each call returns a new StateHolder.
                o1 as NoArgBindingDI<*>
                StateHolder()
            }
            15 -> applySetup(o1)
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
                val scope = o1 as NoArgBindingDI<*>
                val workerFactory = scope.instance<WorkerRegistry.Factory>()
                // The builder is returned unbuilt, so the caller decides when to build it. Its
                // dispatcher and worker factory both come from the container.
                val builder = WorkSetup.Builder()
                builder.dispatcher = scope.instance<WorkDispatcher>()
                builder.workerFactory = workerFactory
                builder
            }
            23 -> {
                val scope = o1 as NoArgBindingDI<*>
                // ApiService uses the client held by the RemoteClientHolder singleton, so it
                // shares that client with every other user of the holder.
                val client = scope.instance<RemoteClientHolder>().client
                ApiService(client)
            }
            24 -> {
                val builder = o1 as DI.Builder
                builder.run {
                    // Tagged constants are only found by asking for the same type together with
                    // the same tag string. Renaming a tag breaks every lookup that uses it.
                    constant(tag = "client_os") with ClientOs.ANDROID
                    constant(tag = "client_version") with "1.0"
                    constant(tag = "solrovex_opt_in") with false
                    // A singleton is created on its first retrieval and reused for the life of the
                    // container. The order of the bindings in this block does not decide the order
                    // of creation.
                    bind<RemoteConfig>() with singleton(creator = ClientFactories(18) as NoArgBindingDI<Any>.() -> RemoteConfig)
                    bind<RemoteEndpoints>() with singleton(creator = AssetFactories(19) as NoArgBindingDI<Any>.() -> RemoteEndpoints)
                    bind<RemoteClientHolder>() with singleton(creator = AssetFactories(20) as NoArgBindingDI<Any>.() -> RemoteClientHolder)
                    bind<EventTracker>() with singleton(creator = ServiceFactories(20) as NoArgBindingDI<Any>.() -> EventTracker)
                    bind<ProfileRepository>() with singleton(creator = SourceFactories(21) as NoArgBindingDI<Any>.() -> ProfileRepositoryImpl)
                    bind<LessonRepository>() with singleton(creator = ImplementationFactories(19) as NoArgBindingDI<Any>.() -> LessonRepositoryImpl)
                    bind<CatalogRepository>() with singleton(creator = StoreFactories(21) as NoArgBindingDI<Any>.() -> CatalogRepositoryImpl)
                    bind<AssetsRepository>() with singleton(creator = ManagerFactories(22) as NoArgBindingDI<Any>.() -> AssetsRepositoryImpl)
                    bind<LocaleRepository>() with singleton(creator = RepositoryFactories(21) as NoArgBindingDI<Any>.() -> LocaleRepositoryImpl)
                    bind<MediaRepository>() with singleton(creator = ModuleFactories(26) as NoArgBindingDI<Any>.() -> MediaRepositoryImpl)
                    bind<EventBus>() with singleton(creator = AssetFactories(18) as NoArgBindingDI<Any>.() -> EventBus)
                    bind<SyncManager>() with singleton(creator = ServiceFactories(18) as NoArgBindingDI<Any>.() -> SyncManager)
                    bind<SyncController>() with singleton(creator = SourceFactories(19) as NoArgBindingDI<Any>.() -> SyncManager)
                    bind<AccountRepository>() with singleton(creator = ImplementationFactories(17) as NoArgBindingDI<Any>.() -> AccountRepositoryImpl)
                    bind<DeviceRepository>() with singleton(creator = StoreFactories(19) as NoArgBindingDI<Any>.() -> DeviceRepositoryImpl)
                    bind<ContentRepository>() with singleton(creator = ManagerFactories(21) as NoArgBindingDI<Any>.() -> ContentRepository)
                    bind<LibraryRepository>() with singleton(creator = RepositoryFactories(19) as NoArgBindingDI<Any>.() -> LibraryRepository)
                    bind<UserSettings>() with singleton(creator = ModuleFactories(24) as NoArgBindingDI<Any>.() -> UserSettingsImpl)
                    // Creators point back into this class by index: 25 builds SessionManager, 26
                    // builds CachingRemoteSource and 28 builds FavoriteRepositoryImpl. Renumbering
                    // the cases means updating these references too.
                    bind<SessionManager>() with singleton(creator = AppModule(25) as NoArgBindingDI<Any>.() -> SessionManager)
                    bind<Logger>() with singleton(creator = ClientFactories(19) as NoArgBindingDI<Any>.() -> ConsoleLogger)
                    bind<CrashReporter>() with singleton(creator = ServiceFactories(19) as NoArgBindingDI<Any>.() -> CrashReporterImpl)
                    bind<SubscriptionRepository>() with singleton(creator = SourceFactories(20) as NoArgBindingDI<Any>.() -> SubscriptionRepositoryImpl)
                    bind<FeatureRepository>() with singleton(creator = ImplementationFactories(18) as NoArgBindingDI<Any>.() -> FeatureRepositoryImpl)
                    bind<TimeProvider>() with singleton(creator = StoreFactories(20) as NoArgBindingDI<Any>.() -> SystemTimeProvider)
                    // With multiton, there is one ResourceTranslator per distinct String argument,
                    // and each is created the first time that argument is requested.
                    bind<Translator>() with multiton(creator = CacheFactories(1) as BindingDI<Any>.(String) -> ResourceTranslator)
                    bind<Formatter>() with singleton(creator = RepositoryFactories(20) as NoArgBindingDI<Any>.() -> ResourceFormatter)
                    bind<HttpRemoteSource>() with singleton(creator = ModuleFactories(25) as NoArgBindingDI<Any>.() -> HttpRemoteSource)
                    // RemoteSource consumers get the caching wrapper. Only code that asks for
                    // HttpRemoteSource directly bypasses it.
                    bind<RemoteSource>() with singleton(creator = AppModule(26) as NoArgBindingDI<Any>.() -> CachingRemoteSource)
                    // Registering HttpRemoteSource.Settings inside this same module keeps the
                    // HttpRemoteSource creator resolvable wherever this module is imported.
                    bind<HttpRemoteSource.Settings>() with singleton(creator = ClientFactories(20) as NoArgBindingDI<Any>.() -> HttpRemoteSource.Settings)
                }
                Unit
            }
            25 -> {
                val scope = o1 as NoArgBindingDI<*>
                val remoteConfig = scope.instance<RemoteConfig>()
                SessionManager(remoteConfig)
            }
            26 -> {
                val scope = o1 as NoArgBindingDI<*>
                val storage = scope.instance<KeyValueStorage>()
                // The inner source is taken from the HttpRemoteSource binding. Requesting
                // RemoteSource here would ask for the very binding being built, because
                // RemoteSource resolves to this CachingRemoteSource.
                val source = scope.instance<HttpRemoteSource>() as RemoteSource
                CachingRemoteSource(storage, source)
            }
            27 -> {
                val builder = o1 as DI.Builder
                builder.run {
                    bind<DatabaseFactory>() with singleton(creator = ClientFactories(21) as NoArgBindingDI<Any>.() -> DatabaseFactory)
                    bind<Database>() with singleton(creator = StoreFactories(22) as NoArgBindingDI<Any>.() -> Database)
                    // The DAO bindings use provider, so each lookup calls the accessor on the one
                    // shared Database singleton again rather than caching a DAO.
                    bind<EntryDao>() with provider { instance<Database>().entryDao() }
                    bind<RecordDao>() with provider { instance<Database>().recordDao() }
                    bind<FavoriteDao>() with provider { instance<Database>().favoriteDao() }
                    bind<ProgressRepository>() with singleton(creator = ManagerFactories(23) as NoArgBindingDI<Any>.() -> ProgressRepositoryImpl)
                    bind<HistoryRepository>() with singleton(creator = RepositoryFactories(22) as NoArgBindingDI<Any>.() -> HistoryRepositoryImpl)
                    bind<BookmarkRepository>() with singleton(creator = ModuleFactories(27) as NoArgBindingDI<Any>.() -> BookmarkRepositoryImpl)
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
                val scope = o1 as NoArgBindingDI<*>
                val favoriteDao = scope.instance<FavoriteDao>()
                FavoriteRepositoryImpl(favoriteDao)
            }
            else -> {
                // A receiver of the wrong type fails with ClassCastException at resolution time,
                // not when the module is built. This holds for every branch.
                val scope = o1 as NoArgBindingDI<*>
                val connection = scope.instance<BillingConnection>()
                val catalog = scope.instance<ProductCatalog>()
                val subscriptions = scope.instance<SubscriptionRepository>()
                BillingController(connection, catalog, subscriptions)
            }
        }
    }
}
