package app.di5

import android.app.Application
import app.content.ContentRepository
import app.content.OfflineMappingFlowSource
import app.content.PlaylistFlowSource
import app.content.RawContentRepository
import app.content.StaticLinkProvider
import app.content.StoragePathProvider
import app.core.value.ClientOs
import app.file.repository.ContentLoader
import app.file.repository.FileRepository
import app.file.repository.ItemProvider
import app.file.repository.Lookup
import app.files.HttpRepository
import app.files.PlainTextRepository
import app.font.FontFamilyFactory
import app.font.FontFetcherFactory
import app.font.FontFetcherFactoryImpl
import app.fs.android.FileRepositoryAndroid
import app.fs.android.PlainTextRepositoryAndroid
import app.headers.DeviceHeaderFactory
import app.link.resolver.CachingRootFinder
import app.link.resolver.LinkResolverImpl
import app.link.resolver.RootFinderImpl
import app.settings.DefaultTrueFlowProvider
import app.template.TemplateEngine
import app.template.TemplatePlugin
import app.template.TemplateValues
import app.template2.TemplateResolver
import app.template2.DelimitedTemplateEngine
import data.resources.repository.AssetsRepositoryImpl
import data.resources.resolver.ButtonLinkResolverImpl
import data.usermodel.repository.AutoTrackerPurchaseUseCase
import data.usermodel.repository.SettingsRepositoryImpl
import domain.repository.AbTestingRepositoryImpl
import domain.repository.ContentHolderRepository
import domain.repository.EventBus
import domain.repository.EventBusImpl
import domain.repository.RateLimiterRepository
import domain.repository.FlowFactory
import domain.repository.FlowProvider
import domain.repository.KeyValueStore
import domain.repository.LinkHolderRepositoryImpl
import domain.repository.PreferencesRepository
import domain.repository.ProductFlows
import domain.repository.ReleaseRepository
import domain.repository.ReleaseSources
import domain.repository.RepositoryProvider
import domain.repository.StoreFlows
import domain.repository.SubscriptionFlowFactory
import domain.repository.TrackingFlowFactory
import domain.resolver.ButtonLinkResolver
import domain.usecase.ApiKeyProvider
import domain.usecase.AppVersionName
import domain.usecase.ArchiveDownloadUseCase
import domain.usecase.GetArchiveDownloader
import domain.usecase.GetArchiveDownloader.LocalizationOverlaySystem
import domain.usecase.ResourceProcessingCache
import domain.usecase.VersionCodeProvider
import http.api.ItemKey
import http.feature.AuthHeaderFeature
import link.LinkResolver
import link.LinkSource
import domain.repository.ConfigRepository
import domain.repository.DeviceStateRepository
import data.usermodel.repository.PlaylistSettingsRepository
import data.usermodel.repository.VariableRepositoryImpl
import data.usermodel.repository.CountryRepositoryImpl
import domain.repository.PurchaseRepository
import data.resources.diagnostics.DiagnosticsMediatorImpl
import resolver.api.ResolverProvider
import app.content.TextRepositoryImpl
import app.language.usecase.DefaultLanguageProvider
import serialization.Serializer
import org.kodein.di.allInstances
import org.kodein.di.constant
import org.kodein.di.with
import plurals.PluralRulesProvider
import app.di2.PaywallLinkKey
import app.evlezo.GarneLinManagerImpl
import app.loading.LinkLoader
import data.asset_delivery_play.worker.AssetPackCleanUp
import domain.usecase.AssetPackLoader
import domain.usecase.LoadAssetPacksIo
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.kodein.di.factory
import org.kodein.di.singleton

/**
 * The kinds of AppModule that something builds: 1 (the AssetPackCleanUp creator of the evleZoPlay
 * module, app.di10.EvleZoModule2), 18 (the "asset_delivery" module body, app.di3.EvleZoKeys) and 24
 * (the "data_res" module body, app.di3.DataResKeys). The
 * other kinds stand in AppModule.kt, which stays out of the build (moved aside).
 */
class AppModule(
    @JvmField val index: Int
) : Function1<Any?, Any?> {

    override fun invoke(o1: Any?): Any? = when (index) {
        1 -> {
            val scope = o1 as NoArgBindingDI<*>
            AssetPackCleanUp(scope.instance(), scope.instance())
        }
        18 -> {
            val builder = o1 as DI.Builder
            builder.run {
                // The asset pack loader (read by the start-up and the daily "asset_delivery"
                // worker) runs every asset delivery manager of the list below.
                bind<AssetPackLoader>() with singleton {
                    LoadAssetPacksIo(
                        instance(), instance(), instance(), instance(), instance(), instance(),
                        instance(tag = PaywallLinkKey.ASSET_DELIVERY_MANAGERS),
                    )
                }
                // The asset patch manager is the base list of asset delivery managers; evleZoPlay
                // overrides this binding with the list that adds the asset pack manager.
                bind<List<LinkLoader>>(tag = PaywallLinkKey.ASSET_DELIVERY_MANAGERS) with singleton {
                    listOf<LinkLoader>(GarneLinManagerImpl(instance(), instance(), instance(), instance(), instance()))
                }
            }
            Unit
        }
        24 -> {
            val builder = o1 as DI.Builder
            builder.run {
                // The "data_res" module: the data repositories, one binding per type of
                // app.di3.DataResKeys. The tagged constants are read under these exact tags.
                constant(tag = "client_os") with ClientOs.ANDROID
                bind<String>(tag = "client_version") with singleton {
                    val application = instance<Application>()
                    application.packageManager.getPackageInfo(application.packageName, 0).versionName.orEmpty()
                }
                constant(tag = "solrovex_opt_in") with false
                bind<AppVersionName>() with singleton { AppVersionName(instance(tag = "client_version"), instance()) }
                bind<VersionCodeProvider>() with singleton { VersionCodeProvider(instance()) }
                bind<ApiKeyProvider>() with singleton { ApiKeyProvider() }
                // The Authorization header carries the API key (ApiKeyProvider gives its IO).
                bind<ItemKey>() with singleton { AuthHeaderFeature(instance<ApiKeyProvider>()()) }
                bind<Lookup.Resolver>() with singleton { DeviceHeaderFactory(instance()) }
                bind<PlainTextRepository>() with singleton { PlainTextRepository(instance(), instance(), instance()) }
                bind<ContentLoader>() with singleton { PlainTextRepositoryAndroid(instance<Application>(), instance<PlainTextRepository>()) }
                bind<HttpRepository>() with singleton { HttpRepository(instance(), instance()) }
                bind<FileRepository>() with singleton { FileRepositoryAndroid(instance<Application>(), instance<HttpRepository>()) }
                bind<FlowFactory>() with singleton { PlaylistFlowSource(instance(), instance()) }
                bind<TrackingFlowFactory>() with singleton { OfflineMappingFlowSource(instance(), instance()) }
                bind<StaticLinkProvider>() with singleton { StaticLinkProvider(instance()) }
                bind<FlowProvider>() with singleton { instance<StaticLinkProvider>() }
                bind<LinkHolderRepositoryImpl>() with singleton { LinkHolderRepositoryImpl(instance()) }
                bind<ReleaseRepository>() with singleton { instance<LinkHolderRepositoryImpl>() }
                bind<DefaultTrueFlowProvider>() with singleton { DefaultTrueFlowProvider(instance()) }
                bind<PreferencesRepository>() with singleton { SettingsRepositoryImpl(instance(), instance(arg = "settings")) }
                // The device's stored state (installation date, country, custom variables) and the playlist settings
                // (hidden, ordered ids, group titles) that the variable scope and the playlists read; their store names
                // "device_state" and "playlist_settings" are choices, nothing in the code names them.
                bind<DeviceStateRepository>() with singleton { VariableRepositoryImpl(instance(arg = "device_state"), instance()) }
                bind<ConfigRepository>() with singleton { PlaylistSettingsRepository(instance(arg = "playlist_settings")) }
                // The user's country (stored, "GB" until set; the geo-IP lookup; the country list) that the paywall's roll-out
                // check and the country settings read; the store name "country" is a choice.
                bind<PurchaseRepository>() with singleton { CountryRepositoryImpl(instance(), instance(), instance(), instance(), instance(arg = "country")) }
                // The diagnostics report (the web diagnostics bridge, the billing preferences): every bound collector's entries.
                bind<ResolverProvider>() with singleton { DiagnosticsMediatorImpl(allInstances(), instance()) }
                // Its collectors, each under its own type (allInstances finds them as TemplateResolvers): the content's release
                // states, the access status, the device's variables.
                bind<diagnostics.ContentDiagnosticsCollector>() with singleton { diagnostics.ContentDiagnosticsCollector(instance()) }
                bind<diagnostics.AccessStatusDiagnosticsCollector>() with singleton { diagnostics.AccessStatusDiagnosticsCollector(instance()) }
                bind<diagnostics.VariableDiagnosticsCollector>() with singleton { diagnostics.VariableDiagnosticsCollector(instance()) }
                bind<RepositoryProvider>() with singleton { AutoTrackerPurchaseUseCase(instance<Application>(), instance(arg = "locales")) }
                bind<ReleaseSources>() with singleton { StoragePathProvider(instance<Application>(), instance()) }
                bind<AbTestingRepositoryImpl>() with singleton { AbTestingRepositoryImpl() }
                bind<KeyValueStore>() with singleton { instance<AbTestingRepositoryImpl>() }
                // The argument is the delimiter pair that the lookups pass ("<>", "[]").
                bind<TemplateEngine>() with factory { delimiters: String -> DelimitedTemplateEngine(delimiters[0], delimiters[1]) }
                // The template plugin that the view models and the analytics read untagged: the one resolver
                // (square-bracket templates, the template value providers, the texts).
                bind<TemplatePlugin>() with singleton {
                    TemplateResolver(instance<String, TemplateEngine>(arg = "[]"), TemplateValues(allInstances()), instance<Lookup>())
                }
                bind<RootFinderImpl>() with singleton {
                    RootFinderImpl(
                        instance(), instance(), instance(), instance(), instance(), instance(),
                        instance<AbTestingRepositoryImpl>(), instance(),
                    )
                }
                bind<FontFamilyFactory>() with singleton { CachingRootFinder(instance<RootFinderImpl>()) }
                bind<LinkResolverImpl>() with singleton {
                    LinkResolverImpl(instance(), instance(), instance(), instance(), instance(), instance(), instance())
                }
                bind<LinkResolver>() with singleton { instance<LinkResolverImpl>() }
                bind<ButtonLinkResolver>() with singleton { ButtonLinkResolverImpl(instance(), instance()) }
                bind<LocalizationOverlaySystem>() with singleton { LocalizationOverlaySystem(instance(), instance()) }
                // The zip manager reads a web address through the media cache as it is; the app's own links (the content's
                // mediabox:// archives in the asset packs) it resolves as the media sources do, then reads them locally.
                bind<FontFetcherFactory>() with singleton {
                    val resolve = media.cache.exoplayer.MediaSourceFunction(0, instance(), instance())
                    FontFetcherFactoryImpl(
                        media.cache.exoplayer.ResolvingDataSource.ResolvingDataSourceFactory(instance(), instance(tag = "exoplayer::data_source::local")) { web, local, spec ->
                            if (spec.uri.scheme == "http" || spec.uri.scheme == "https") suspend { media.cache.exoplayer.ResolvingDataSource.Resolution(web, spec) }
                            else resolve(web, local, spec)
                        }
                    )
                }
                bind<GetArchiveDownloader>() with singleton { GetArchiveDownloader(instance()) }
                bind<ResourceProcessingCache>() with singleton { ResourceProcessingCache(instance(), instance<GetArchiveDownloader>()) }
                bind<ArchiveDownloadUseCase>() with singleton { instance<ResourceProcessingCache>() }
                bind<ItemProvider>() with singleton { PluralRulesProvider() }
                // The localized texts (the plural templates' repository): every text lookup goes through it.
                bind<TextRepositoryImpl>() with singleton {
                    TextRepositoryImpl(
                        instance<FlowProvider>(), instance<LinkSource>(), instance<LinkResolver>(), instance<ContentLoader>(),
                        instance<Serializer>(), instance<ItemProvider>(), allInstances<Lookup.Resolver>(), instance<DefaultLanguageProvider>(),
                    )
                }
                bind<Lookup>() with singleton { instance<TextRepositoryImpl>() }
                // The release transitions that the player posts and the next-content preloader follows.
                bind<EventBus>() with singleton { EventBusImpl() }
                bind<ContentRepository>() with singleton {
                    ContentRepository(
                        instance(arg = "content"), instance(tag = "client_os"), instance(arg = "<>"), instance(), instance(), instance(),
                    )
                }
                bind<ProductFlows>() with singleton { instance<ContentRepository>() }
                bind<SubscriptionFlowFactory>() with singleton {
                    RawContentRepository(
                        instance(arg = "raw_content"), instance(tag = "client_os"), instance(), instance(), instance(),
                        instance(arg = "<>"), instance(),
                    )
                }
                bind<AssetsRepositoryImpl>() with singleton {
                    AssetsRepositoryImpl(instance(), instance(), instance(), instance(), allInstances(), instance())
                }
                bind<StoreFlows>() with singleton { instance<AssetsRepositoryImpl>() }
                // The in-memory holders that the two interfaces carry are their implementations.
                bind<ContentHolderRepository>() with singleton { ContentHolderRepository.IN_MEMORY }
                bind<RateLimiterRepository>() with singleton { RateLimiterRepository.inMemory }
            }
            Unit
        }
        else -> throw IllegalArgumentException("AppModule kind $index")
    }
}
