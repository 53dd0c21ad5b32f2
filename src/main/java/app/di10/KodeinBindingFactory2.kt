package app.di10

import org.kodein.di.DirectDI
import org.kodein.di.DI
import Ie.r_2
import analytics.AnalyticsEventLogger
import analytics.AnalyticsEventPipeline
import app.analytics.AnalyticsReleaseFunction
import app.analytics.PreProcessDataAnalytics
import app.analytics.SendIapProductFlow
import analytics.SingularAnalyticsRepository
import android.app.Application
import android.content.Context
import app.access.AccessPurchaseManagerDefault
import app.access.SubscriptionListAccessPurchaseManager
import app.analytics2.AnalyticsRepositoryImpl
import app.evlezo.EvleZoManager
import app.core.value.ClientOs
import app.di.analytics.analyticsModule
import app.di.wellbeing.wellbeingModule
import app.files.HttpRepository
import app.font.FontFamilyFactory
import app.fs.android.FileRepositoryAndroid
import app.http.body.HttpBodyProvider
import app.io.successIO
import app.keyvalue.KeyValueStore
import app.link.resolver.CachingRootFinder
import app.link.resolver.LinkResolverImpl
import app.packageinfo.AppPackageName
import app.content2.SharedHelpers
import app.variable.VariableScope
import domain.repository.CacheStore
import com.google.android.play.core.assetpacks.AssetPackState
import config.ConfigProvider
import content.ContentCache
import content.ContentIndex
import app.content.ContentRepository
import data.asset_delivery_play.AssetManagerImpl
import data.asset_delivery_play.util.KodeinBindingsLambda
import data.usermodel.repository.SettingsStore
import app.domain.AnalyticsOptOutState
import app.domain.DeviceClassFlowUseCase
import domain.repository.AbTestingRepository
import domain.repository.AnalyticsTracker
import domain.repository.ContentSource
import domain.repository.DeviceStateRepository
import domain.repository.DownloadRepository
import app.file.repository.FileRepository
import domain.repository.FlowProvider
import link.LinkSource
import domain.repository.PreferencesRepository
import domain.repository.ReleaseRepository
import domain.usecase.AppVersionName
import domain.usecase.ArchiveDownloader
import domain.usecase.settings.SetBooleanSettingUseCase
import domain.usecase.settings.SettingFlagSetter
import domain.usecase.settings.SettingProvider
import domain.usecase.settings.SettingValueProvider
import domain.usecase.sound.SoundEffectMasterEnabledFlowUseCase
import domain.usecase.sound.SoundEffectWheelSectorSelectedEnabledFlowUseCase
import http.feature.PlatformHeaderFeature
import license.api.LicenseRepository
import org.kodein.type.generic
import acra.PlaybackBreadcrumbLogger
import domain.repository.RepositoryProvider
import app.flow3.ResourcesClass
import domain.repository.TrackingFlowFactory

// Several DI binding lambdas merged into one class; id selects which one runs.
class KodeinBindingFactory2(val id: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (id) {
            // Any id outside 0–28, negative ones included, falls to the else branch and builds a
            // ContentRepository, so adding a case means adding it before else. A value of the
            // wrong type for its id fails at the cast below, not inside the provider.
            0 -> provideAssetManager(value as r_2)
            1 -> readAssetPackState(value as AssetPackState)
            2 -> joinSet(value as Set<*>)
            3 -> resourceName(value as ResourcesClass?)
            4 -> providePreProcessDataAnalytics(value as r_2)
            5 -> provideSendIapProductFlow(value as r_2)
            6 -> provideAnalyticsReleaseFunction(value as r_2)
            7 -> provideAnalyticsEventPipeline(value as r_2)
            8 -> configureModule(value as DI.Builder)
            9 -> provideAnalyticsRepository(value as r_2)
            10 -> provideSingularAnalyticsRepository(value as r_2)
            11 -> providePlaybackBreadcrumbLogger(value as DirectDI)
            12 -> provideEvleZoManager(value as r_2)
            13 -> provideAccessPurchaseManager(value as r_2)
            14 -> provideFileRepository(value as r_2)
            15 -> provideHttpBodyProvider(value as r_2)
            16 -> provideCacheEntry(value as r_2)
            17 -> providePlatformHeaderFeature(value as r_2)
            18 -> provideAppVersionName(value as r_2)
            19 -> provideLinkResolver(value as r_2)
            20 -> provideLocalizationOverlaySystem(value as r_2)
            21 -> provideAppPackageName(value as r_2)
            22 -> provideSettingsStore(value as r_2)
            23 -> provideSettingValueProvider(value as r_2)
            24 -> provideSettingFlagSetter(value as r_2)
            25 -> provideSetBooleanSettingUseCase(value as r_2)
            26 -> provideSettingProvider(value as r_2)
            27 -> provideSoundEffectWheelUseCase(value as r_2)
            28 -> provideDeviceClassFlowUseCase(value as r_2)
            else -> provideContentRepository(value as r_2)
        }
    }

    /**
     * The lookup uses the type alone with a null second argument. A cast failure means no
     * AssetManagerImpl was bound for that key.
     */
    private final fun provideAssetManager(value: r_2): AssetManagerImpl {
        return value.e().c(generic<AssetManagerImpl>(), null) as AssetManagerImpl
    }

    private final fun readAssetPackState(value: AssetPackState): Any? {
        return value.i()
    }

    /**
     * Elements are joined in the set's own iteration order. For example, a set of "a" then "b"
     * gives "a|b", and an empty set gives "".
     */
    private final fun joinSet(value: Set<*>): String {
        return value.joinToString(separator = "|")
    }

    /**
     * Never returns null. A null value and a value whose name is null both give "".
     */
    private final fun resourceName(value: ResourcesClass?): String {
        val s: String?
        if (value != null) {
            s = value.name
        } else {
            s = null
        }
        return if (s == null) "" else s
    }

    private final fun providePreProcessDataAnalytics(value: r_2): PreProcessDataAnalytics {
        val directDI = value.e()
        val container = value.e()
        // The Application lookup is cast to Context, its supertype. The constructor only needs a
        // Context.
        val c = container.c(generic<Application>(), null) as Context
        val container2 = value.e()
        val abTestingRepository = container2.c(generic<AbTestingRepository>(), null) as AbTestingRepository
        val container3 = value.e()
        val variableScope = container3.c(generic<VariableScope>(), null) as VariableScope
        val container4 = value.e()
        val variableRepository = container4.c(generic<DeviceStateRepository>(), null) as DeviceStateRepository
        val processorSource = value.e()
        // The directDI handed in is value.e() itself. The Processor argument comes from d() and is
        // passed without a cast, unlike the other dependencies.
        return PreProcessDataAnalytics(directDI, c, abTestingRepository, variableScope, variableRepository, processorSource.d(generic<PreProcessDataAnalytics.Processor>(), null))
    }

    /**
     * Ids 5, 6 and 7 wire the same three dependencies in the same order. A change to one usually
     * belongs in all three.
     */
    private final fun provideSendIapProductFlow(value: r_2): SendIapProductFlow {
        val container = value.e()
        val optOutFlowUseCase = container.c(generic<AnalyticsOptOutState>(), null) as AnalyticsOptOutState
        val container2 = value.e()
        val preProcessDataAnalytics = container2.c(generic<PreProcessDataAnalytics>(), null) as PreProcessDataAnalytics
        val trackerSource = value.e()
        return SendIapProductFlow(optOutFlowUseCase, preProcessDataAnalytics, trackerSource.d(generic<AnalyticsTracker>(), null))
    }

    private final fun provideAnalyticsReleaseFunction(value: r_2): AnalyticsReleaseFunction {
        val container = value.e()
        val optOutFlowUseCase = container.c(generic<AnalyticsOptOutState>(), null) as AnalyticsOptOutState
        val container2 = value.e()
        val preProcessDataAnalytics = container2.c(generic<PreProcessDataAnalytics>(), null) as PreProcessDataAnalytics
        val trackerSource = value.e()
        return AnalyticsReleaseFunction(optOutFlowUseCase, preProcessDataAnalytics, trackerSource.d(generic<AnalyticsTracker>(), null))
    }

    private final fun provideAnalyticsEventPipeline(value: r_2): AnalyticsEventPipeline {
        val container = value.e()
        val optOutFlowUseCase = container.c(generic<AnalyticsOptOutState>(), null) as AnalyticsOptOutState
        val container2 = value.e()
        val preProcessDataAnalytics = container2.c(generic<PreProcessDataAnalytics>(), null) as PreProcessDataAnalytics
        val trackerSource = value.e()
        return AnalyticsEventPipeline(optOutFlowUseCase, preProcessDataAnalytics, trackerSource.d(generic<AnalyticsTracker>(), null))
    }

    /**
     * Registers analyticsModule, then wellbeingModule, then "analyticsMediabox_impl" backed by
     * KodeinBindingsLambda(8). Each one is passed false as its second argument.
     */
    private final fun configureModule(value: DI.Builder): Unit {
        value.c(analyticsModule(value), false)
        value.c(wellbeingModule(value), false)
        value.c(DI.Module("analyticsMediabox_impl", KodeinBindingsLambda(8)), false)
        return Unit
    }

    private final fun provideAnalyticsRepository(value: r_2): AnalyticsRepositoryImpl {
        val container = value.e()
        val c = container.c(generic<Application>(), null) as Context
        val container2 = value.e()
        // The tag "client_os" must match the one used by providePlatformHeaderFeature, so both see
        // the same ClientOs.
        val clientOs = container2.c(generic<ClientOs>(), "client_os") as ClientOs
        val container3 = value.e()
        return AnalyticsRepositoryImpl(c, clientOs, container3.c(generic<LicenseRepository>(), null) as LicenseRepository)
    }

    private final fun provideSingularAnalyticsRepository(value: r_2): SingularAnalyticsRepository {
        val container = value.e()
        val c = container.c(generic<Application>(), null) as Context
        val container2 = value.e()
        val configProvider = container2.c(generic<ConfigProvider>(), null) as ConfigProvider
        val container3 = value.e()
        return SingularAnalyticsRepository(c, configProvider, container3.c(generic<AppVersionName>(), null) as AppVersionName)
    }

    private final fun provideAppVersionName(value: r_2): AppVersionName {
        val container = value.e()
        // The version string is the String bound under "client_version". Any other tag gives a
        // different String or fails the lookup.
        val clientVersion = container.c(generic<String>(), "client_version") as String
        val container2 = value.e()
        val preferencesRepository = container2.c(generic<PreferencesRepository>(), null) as PreferencesRepository
        return AppVersionName(clientVersion, preferencesRepository)
    }

    /**
     * The input is ignored and a new logger is constructed each time this runs.
     */
    private final fun providePlaybackBreadcrumbLogger(value: DirectDI): PlaybackBreadcrumbLogger {
        return PlaybackBreadcrumbLogger()
    }

    /**
     * The input is ignored and a new manager is constructed each time this runs.
     */
    private final fun provideEvleZoManager(value: r_2): EvleZoManager {
        return EvleZoManager()
    }

    /**
     * The input is ignored. The manager always gets a one-element list holding only
     * AccessPurchaseManagerDefault.
     */
    private final fun provideAccessPurchaseManager(value: r_2): SubscriptionListAccessPurchaseManager {
        val singletonList = SharedHelpers.singletonListOf(AccessPurchaseManagerDefault)
        return SubscriptionListAccessPurchaseManager(singletonList)
    }

    private final fun provideFileRepository(value: r_2): FileRepositoryAndroid {
        val container = value.e()
        val c = container.c(generic<Context>(), null) as Context
        val container2 = value.e()
        return FileRepositoryAndroid(c, container2.c(generic<HttpRepository>(), null) as HttpRepository)
    }

    /**
     * The input is ignored. Each call builds the provider from a fresh default Builder.
     */
    private final fun provideHttpBodyProvider(value: r_2): HttpBodyProvider {
        return HttpBodyProvider(HttpBodyProvider.Builder())
    }

    private final fun provideCacheEntry(value: r_2): CacheStore.Entry {
        return value.e().c(generic<CacheStore.Entry>(), null) as CacheStore.Entry
    }

    private final fun providePlatformHeaderFeature(value: r_2): PlatformHeaderFeature {
        // ClientOs is looked up under "client_os" and wrapped in successIO, so the header gets an
        // effect that already holds the value rather than reading it again later.
        val simpleEffect = successIO((value.e().c(generic<ClientOs>(), "client_os") as ClientOs).value)
        // The version string comes from AppVersionName, so it follows the "client_version" string
        // and the preferences given to it at id 18.
        return PlatformHeaderFeature(simpleEffect, (value.e().c(generic<AppVersionName>(), null) as AppVersionName).versionName)
    }

    private final fun provideLocalizationOverlaySystem(value: r_2): ArchiveDownloader.LocalizationOverlaySystem {
        val linkSource = value.e().c(generic<LinkSource>(), null) as LinkSource
        val fontFamilyFactory = value.e().c(generic<FontFamilyFactory>(), null) as FontFamilyFactory
        return ArchiveDownloader.LocalizationOverlaySystem(linkSource, fontFamilyFactory)
    }

    /**
     * Ids 23 to 26 each receive only PreferencesRepository. They differ only in the class built.
     */
    private final fun provideSettingValueProvider(value: r_2): SettingValueProvider {
        return SettingValueProvider(value.e().c(generic<PreferencesRepository>(), null) as PreferencesRepository)
    }

    private final fun provideLinkResolver(value: r_2): LinkResolverImpl {
        val container = value.e()
        val fileRepo = container.c(generic<FileRepository>(), null) as FileRepository
        val container2 = value.e()
        val repoProvider = container2.c(generic<RepositoryProvider>(), null) as RepositoryProvider
        val container3 = value.e()
        val linkSource = container3.c(generic<LinkSource>(), null) as LinkSource
        val container4 = value.e()
        val flowProvider = container4.c(generic<FlowProvider>(), null) as FlowProvider
        val container5 = value.e()
        val releaseRepository = container5.c(generic<ReleaseRepository>(), null) as ReleaseRepository
        val container6 = value.e()
        // A new CachingRootFinder is built on every call, so whatever it caches is not shared
        // between LinkResolverImpl instances.
        val rootFinder = CachingRootFinder(container6.c(generic<FontFamilyFactory>(), null) as FontFamilyFactory)
        val container7 = value.e()
        val trackingFlowFactory = container7.c(generic<TrackingFlowFactory>(), null) as TrackingFlowFactory
        // The constructor order differs from the lookup order above, so match arguments by name,
        // not by position, when adding or reordering.
        return LinkResolverImpl(repoProvider, linkSource, trackingFlowFactory, flowProvider, fileRepo, releaseRepository, rootFinder)
    }

    private final fun provideSettingFlagSetter(value: r_2): SettingFlagSetter {
        return SettingFlagSetter(value.e().c(generic<PreferencesRepository>(), null) as PreferencesRepository)
    }

    private final fun provideSetBooleanSettingUseCase(value: r_2): SetBooleanSettingUseCase {
        return SetBooleanSettingUseCase(value.e().c(generic<PreferencesRepository>(), null) as PreferencesRepository)
    }

    private final fun provideSettingProvider(value: r_2): SettingProvider {
        return SettingProvider(value.e().c(generic<PreferencesRepository>(), null) as PreferencesRepository)
    }

    private final fun provideSoundEffectWheelUseCase(value: r_2): SoundEffectWheelSectorSelectedEnabledFlowUseCase {
        val preferencesRepository = value.e().c(generic<PreferencesRepository>(), null) as PreferencesRepository
        // The wheel-sector flow also depends on the master sound-effect flow, so both are looked
        // up.
        val masterEnabledFlowUseCase = value.e().c(generic<SoundEffectMasterEnabledFlowUseCase>(), null) as SoundEffectMasterEnabledFlowUseCase
        return SoundEffectWheelSectorSelectedEnabledFlowUseCase(preferencesRepository, masterEnabledFlowUseCase)
    }

    private final fun provideDeviceClassFlowUseCase(value: r_2): DeviceClassFlowUseCase {
        val c = value.e().c(generic<Application>(), null) as Context
        val preferencesRepository = value.e().c(generic<PreferencesRepository>(), null) as PreferencesRepository
        return DeviceClassFlowUseCase(c, preferencesRepository)
    }

    private final fun provideSettingsStore(value: r_2): SettingsStore {
        val container = value.e()
        // KeyValueStore is looked up through b() with a String type and the value "prefs", not
        // through c(). Changing "prefs" selects a different store.
        val keyValueStore = container.b(generic<String>(), generic<KeyValueStore>(), null, "prefs") as KeyValueStore
        val container2 = value.e()
        return SettingsStore(container2.c(generic<TrackingFlowFactory>(), null) as TrackingFlowFactory, keyValueStore)
    }

    private final fun provideAppPackageName(value: r_2): AppPackageName {
        // The lookup is cast to Application here, not Context, to read its packageName.
        val packageName = (value.e().c(generic<Application>(), null) as Application).packageName
        return AppPackageName(packageName)
    }

    private final fun provideContentRepository(value: r_2): ContentRepository {
        val contentSource = value.e().c(generic<ContentSource>(), null) as ContentSource
        val flowProvider = value.e().c(generic<FlowProvider>(), null) as FlowProvider
        val repositoryProvider = value.e().c(generic<RepositoryProvider>(), null) as RepositoryProvider
        val downloadRepository = value.e().c(generic<DownloadRepository>(), null) as DownloadRepository
        val contentCache = value.e().c(generic<ContentCache>(), null) as ContentCache
        val contentIndex = value.e().c(generic<ContentIndex>(), null) as ContentIndex
        // AnalyticsEventLogger is fetched through a() with only the type, not through c() with a
        // null second argument like every other dependency here.
        val analyticsEventLogger = value.e().a(generic<AnalyticsEventLogger>()) as AnalyticsEventLogger
        return ContentRepository(contentSource, flowProvider, repositoryProvider, downloadRepository, contentCache, contentIndex, analyticsEventLogger)
    }
}
