/*
 * Picks one of several Kodein DI binding bodies or small value helpers by a fixed integer id, so
 * one class can stand in as the lambda for a chosen binding. invoke casts its untyped argument to
 * the type the selected branch expects, usually DirectDI, and returns the result as Any?. Most
 * provider branches resolve their dependencies from the given DirectDI by type, sometimes with a
 * tag or a factory argument, and pass them to a constructor, while a few ignore the container and
 * build their object directly. Three helpers turn an AssetPackState, a Set or a nullable
 * ResourcesClass into a value. The only state is the immutable id, so a given instance always runs
 * the same branch.
 */
package app.di10

import org.kodein.di.DirectDI
import org.kodein.di.DI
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
import domain.usecase.GetArchiveDownloader as ArchiveDownloader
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

/**
 * The kinds of [KodeinBindingFactory2] that nothing in the tree constructs, moved aside unchanged: they name
 * classes that do not compile yet. This file stays out of the build (build/left-out.txt).
 */
class KodeinBindingFactory2Internals(val id: Int) : (Any?) -> Any? {

    /**
     * Each branch first casts the argument to the type it expects, so an argument of the wrong
     * type throws a ClassCastException. A null argument also throws for every branch except id 3,
     * whose cast is to a nullable type.
     */
    override fun invoke(value: Any?): Any? {
        // Ids are matched exactly, and any id not listed falls to the else branch and builds a
        // ContentRepository; that includes 4 through 9, 11, 17 and negative ids. For example, id 2
        // with setOf("a", "b") returns "a|b", while id 17 with a DirectDI returns a new
        // ContentRepository.
        return when (id) {
            0 -> provideAssetManager(value as DirectDI)
            1 -> readAssetPackState(value as AssetPackState)
            2 -> joinSet(value as Set<*>)
            3 -> resourceName(value as ResourcesClass?)
            10 -> provideSingularAnalyticsRepository(value as DirectDI)
            12 -> provideEvleZoManager(value as DirectDI)
            13 -> provideAccessPurchaseManager(value as DirectDI)
            14 -> provideFileRepository(value as DirectDI)
            15 -> provideHttpBodyProvider(value as DirectDI)
            16 -> provideCacheEntry(value as DirectDI)
            18 -> provideAppVersionName(value as DirectDI)
            19 -> provideLinkResolver(value as DirectDI)
            20 -> provideLocalizationOverlaySystem(value as DirectDI)
            21 -> provideAppPackageName(value as DirectDI)
            22 -> provideSettingsStore(value as DirectDI)
            23 -> provideSettingValueProvider(value as DirectDI)
            24 -> provideSettingFlagSetter(value as DirectDI)
            25 -> provideSetBooleanSettingUseCase(value as DirectDI)
            26 -> provideSettingProvider(value as DirectDI)
            27 -> provideSoundEffectWheelUseCase(value as DirectDI)
            28 -> provideDeviceClassFlowUseCase(value as DirectDI)
            else -> provideContentRepository(value as DirectDI)
        }
    }

    /**
     * Each element is rendered with toString and separated by a single pipe, so an empty set gives
     * an empty string and a null element appears as the text null; setOf(1, 2, 3) gives "1|2|3". A
     * pipe inside an element's text is not escaped.
     */
    private final fun joinSet(value: Set<*>): String {
        return value.joinToString(separator = "|")
    }

    /**
     * Takes nothing from the container: on every call it passes the list that
     * SharedHelpers.singletonListOf builds around AccessPurchaseManagerDefault to a new
     * SubscriptionListAccessPurchaseManager.
     */
    private final fun provideAccessPurchaseManager(value: DirectDI): SubscriptionListAccessPurchaseManager {
        val singletonList = SharedHelpers.singletonListOf(AccessPurchaseManagerDefault)
        return SubscriptionListAccessPurchaseManager(singletonList)
    }


    private final fun provideAppPackageName(value: DirectDI): AppPackageName {
        // The Application is looked up by type with no tag, and its packageName is wrapped
        // unchanged. Resolution fails if the container holds no untagged Application binding.
        val packageName = (value.directDI.Instance(generic<Application>(), null) as Application).packageName
        return AppPackageName(packageName)
    }

    private final fun provideAppVersionName(value: DirectDI): AppVersionName {
        val container = value.directDI
        // The version string comes from the String binding tagged "client_version", not from an
        // untagged String, so this tag must match the one the binding is declared with.
        val clientVersion = container.Instance(generic<String>(), "client_version") as String
        val container2 = value.directDI
        val preferencesRepository = container2.Instance(generic<PreferencesRepository>(), null) as PreferencesRepository
        return AppVersionName(clientVersion, preferencesRepository)
    }

    /**
     * Resolves AssetManagerImpl from the container and returns it as is. It builds nothing itself,
     * so the object and its scope come from whatever AssetManagerImpl binding the container holds.
     */
    private final fun provideAssetManager(value: DirectDI): AssetManagerImpl {
        return value.directDI.Instance(generic<AssetManagerImpl>(), null) as AssetManagerImpl
    }

    /**
     * Like provideAssetManager, returns the container's untagged CacheStore.Entry unchanged.
     */
    private final fun provideCacheEntry(value: DirectDI): CacheStore.Entry {
        return value.directDI.Instance(generic<CacheStore.Entry>(), null) as CacheStore.Entry
    }

    /**
     * Seven dependencies are resolved by type without tags, in the same order as the constructor
     * parameters, and passed straight through. A missing binding for any one of them fails
     * resolution before the repository is built.
     */
    private final fun provideContentRepository(value: DirectDI): ContentRepository {
        val contentSource = value.directDI.Instance(generic<ContentSource>(), null) as ContentSource
        val flowProvider = value.directDI.Instance(generic<FlowProvider>(), null) as FlowProvider
        val repositoryProvider = value.directDI.Instance(generic<RepositoryProvider>(), null) as RepositoryProvider
        val downloadRepository = value.directDI.Instance(generic<DownloadRepository>(), null) as DownloadRepository
        val contentCache = value.directDI.Instance(generic<ContentCache>(), null) as ContentCache
        val contentIndex = value.directDI.Instance(generic<ContentIndex>(), null) as ContentIndex
        val analyticsEventLogger = value.directDI.Instance(generic<AnalyticsEventLogger>(), null) as AnalyticsEventLogger
        return ContentRepository(contentSource, flowProvider, repositoryProvider, downloadRepository, contentCache, contentIndex, analyticsEventLogger)
    }

    private final fun provideDeviceClassFlowUseCase(value: DirectDI): DeviceClassFlowUseCase {
        // The Application binding is read here and used through its Context supertype; the cast
        // always succeeds because Application extends Context.
        val c = value.directDI.Instance(generic<Application>(), null) as Context
        val preferencesRepository = value.directDI.Instance(generic<PreferencesRepository>(), null) as PreferencesRepository
        return DeviceClassFlowUseCase(c, preferencesRepository)
    }

    /**
     * Ignores the container and calls the no-argument constructor, so each invocation returns a
     * separate EvleZoManager.
     */
    private final fun provideEvleZoManager(value: DirectDI): EvleZoManager {
        return EvleZoManager()
    }

    private final fun provideFileRepository(value: DirectDI): FileRepositoryAndroid {
        val container = value.directDI
        // The Context here is resolved by the Context type itself, not by the Application type
        // that the other providers in this class cast to Context.
        val c = container.Instance(generic<Context>(), null) as Context
        val container2 = value.directDI
        return FileRepositoryAndroid(c, container2.Instance(generic<HttpRepository>(), null) as HttpRepository)
    }

    /**
     * Builds the provider from a fresh default HttpBodyProvider.Builder without reading the
     * container.
     */
    private final fun provideHttpBodyProvider(value: DirectDI): HttpBodyProvider {
        return HttpBodyProvider(HttpBodyProvider.Builder())
    }

    private final fun provideLinkResolver(value: DirectDI): LinkResolverImpl {
        val container = value.directDI
        val fileRepo = container.Instance(generic<FileRepository>(), null) as FileRepository
        val container2 = value.directDI
        val repoProvider = container2.Instance(generic<RepositoryProvider>(), null) as RepositoryProvider
        val container3 = value.directDI
        val linkSource = container3.Instance(generic<LinkSource>(), null) as LinkSource
        val container4 = value.directDI
        val flowProvider = container4.Instance(generic<FlowProvider>(), null) as FlowProvider
        val container5 = value.directDI
        val releaseRepository = container5.Instance(generic<ReleaseRepository>(), null) as ReleaseRepository
        val container6 = value.directDI
        // A new CachingRootFinder is made around the resolved FontFamilyFactory each time this
        // provider runs, so separate LinkResolverImpl instances built here never share one
        // CachingRootFinder.
        val rootFinder = CachingRootFinder(container6.Instance(generic<FontFamilyFactory>(), null) as FontFamilyFactory)
        val container7 = value.directDI
        val trackingFlowFactory = container7.Instance(generic<TrackingFlowFactory>(), null) as TrackingFlowFactory
        // The resolved values are passed in constructor order, which differs from the order in
        // which they were looked up.
        return LinkResolverImpl(repoProvider, linkSource, trackingFlowFactory, flowProvider, fileRepo, releaseRepository, rootFinder)
    }

    /**
     * Builds the nested LocalizationOverlaySystem of the type imported as ArchiveDownloader from
     * the untagged LinkSource and FontFamilyFactory bindings.
     */
    private final fun provideLocalizationOverlaySystem(value: DirectDI): ArchiveDownloader.LocalizationOverlaySystem {
        val linkSource = value.directDI.Instance(generic<LinkSource>(), null) as LinkSource
        val fontFamilyFactory = value.directDI.Instance(generic<FontFamilyFactory>(), null) as FontFamilyFactory
        return ArchiveDownloader.LocalizationOverlaySystem(linkSource, fontFamilyFactory)
    }

    /**
     * This provider and the three below each take the single untagged PreferencesRepository
     * binding and wrap it, so each receives whatever instance that binding yields at the time of
     * the call.
     */
    private final fun provideSetBooleanSettingUseCase(value: DirectDI): SetBooleanSettingUseCase {
        return SetBooleanSettingUseCase(value.directDI.Instance(generic<PreferencesRepository>(), null) as PreferencesRepository)
    }

    private final fun provideSettingFlagSetter(value: DirectDI): SettingFlagSetter {
        return SettingFlagSetter(value.directDI.Instance(generic<PreferencesRepository>(), null) as PreferencesRepository)
    }

    private final fun provideSettingProvider(value: DirectDI): SettingProvider {
        return SettingProvider(value.directDI.Instance(generic<PreferencesRepository>(), null) as PreferencesRepository)
    }

    private final fun provideSettingValueProvider(value: DirectDI): SettingValueProvider {
        return SettingValueProvider(value.directDI.Instance(generic<PreferencesRepository>(), null) as PreferencesRepository)
    }

    private final fun provideSettingsStore(value: DirectDI): SettingsStore {
        val container = value.directDI
        // Uses the factory form of lookup: it asks for a KeyValueStore binding whose argument type
        // is String and calls it with the argument "prefs". A plain KeyValueStore binding that
        // takes no String argument would not match.
        val keyValueStore = container.Instance(generic<String>(), generic<KeyValueStore>(), null, "prefs") as KeyValueStore
        val container2 = value.directDI
        return SettingsStore(container2.Instance(generic<TrackingFlowFactory>(), null) as TrackingFlowFactory, keyValueStore)
    }

    /**
     * Besides the Application, passed on as its Context, this provider needs ConfigProvider and
     * AppVersionName bindings, all untagged and resolved in constructor order.
     */
    private final fun provideSingularAnalyticsRepository(value: DirectDI): SingularAnalyticsRepository {
        val container = value.directDI
        val c = container.Instance(generic<Application>(), null) as Context
        val container2 = value.directDI
        val configProvider = container2.Instance(generic<ConfigProvider>(), null) as ConfigProvider
        val container3 = value.directDI
        return SingularAnalyticsRepository(c, configProvider, container3.Instance(generic<AppVersionName>(), null) as AppVersionName)
    }

    /**
     * Combines the PreferencesRepository with the SoundEffectMasterEnabledFlowUseCase binding, in
     * that constructor order.
     */
    private final fun provideSoundEffectWheelUseCase(value: DirectDI): SoundEffectWheelSectorSelectedEnabledFlowUseCase {
        val preferencesRepository = value.directDI.Instance(generic<PreferencesRepository>(), null) as PreferencesRepository
        val masterEnabledFlowUseCase = value.directDI.Instance(generic<SoundEffectMasterEnabledFlowUseCase>(), null) as SoundEffectMasterEnabledFlowUseCase
        return SoundEffectWheelSectorSelectedEnabledFlowUseCase(preferencesRepository, masterEnabledFlowUseCase)
    }

    /**
     * Returns the result of the AssetPackState's i() unchanged, typed only as Any?.
     */
    private final fun readAssetPackState(value: AssetPackState): Any? {
        return value.i()
    }

    /**
     * Maps a null ResourcesClass, or one whose name is null, to an empty string, and otherwise
     * returns the name as is. So resourceName(null) is "" and the result is never null.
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
}
