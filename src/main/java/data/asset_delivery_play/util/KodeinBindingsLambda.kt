/*
 * Builds values for a Kodein dependency container through one function object whose fixed kind
 * number decides, on each call, what to make from its single untyped argument. Most kinds take a
 * DirectDI, look up their dependencies by type, and sometimes by tag or factory argument, then
 * construct one object. Kind 14 instead takes a DI.Builder and registers a group of bindings. A
 * few kinds convert a plain value such as a string, an asset pack state or an outcome. Each branch
 * casts its argument to the type it expects, so passing the wrong argument for a kind throws
 * ClassCastException before any work is done.
 */
package data.asset_delivery_play.util

import A8.AnalyticsState
import C6.AndroidFileRepository
import app.file.repository.FileRepository
import domain.repository.AnalyticsTracker
import app.analytics.variables.CacheRepository
import app.content.ContentRepository
import D7.DownloadRepository
import D7.PreferenceStore
import license.api.LicenseProvider
import E0.TypeRefHolder
import app.bookmark.download.CacheRepositoryImpl
import E6.DownloadRepositoryImpl
import F7.SettingsDefaults
import F7.SettingsObserver
import F7.SettingsRepository
import F7.SettingsStore
import org.kodein.di.DirectDI
import org.kodein.di.DirectDI as N2_2
import org.kodein.di.DI
import G6.AssetPackManagerImpl
import G7.ActiveUserAnalyticsFlow
import G7.AnalyticsFlowCombiner
import app.domain.AnalyticsOptOutState
import app.analytics.CacheSizeAnalyticsFlow
import acra.AcraConfigLauncher
import org.kodein.di.bindings.Singleton
import org.kodein.di.bindings.Provider
import J6.FactoryBindingsLambda
import breadcrumb.BreadcrumbProvider
import io.ktor.client.HttpClientConfig
import O7.ConnectivityMonitor
import O7.ConnectivityState
import domain.repository.SyncRepository
import R0.SyncState
import R6.MigrationPreferences
import R6.PlaylistPreferences
import R7.Wrappers
import S7.ConfigurationRepository
import S7.ConfigurationSource
import W6.KeyValueStore
import W7.DeviceSettings
import W7.DisplaySettings
import W7.PlaybackSettings
import app.analytics.PreProcessDataAnalytics
import X7.SettingsCoordinator
import X7.SettingsFlags
import X7.SettingsMigrator
import Yg.Outcome
import android.app.Application
import android.content.Context
import arrow.core.Either
import app.di5.ComponentBindingsLambda
import app.di5.ModuleBindingsLambda
import app.flow3.ResourcesClass
import com.google.android.play.core.assetpacks.AssetPackState
import app.fs.android.LicenseManager
import eu.calmenix.mediabox.analytics.mediabox.local.Database
import eu.calmenix.mediabox.analytics.mediabox.worker.FlushAnalyticsWorker
import app.font.AssetPackManager
import app.font.PatchRepository
import app.font.ZipRepository
import license.api.LicenseRepository
import license.api.LicenseService
import ii.ItemKey
import ii.ItemSource
import app.model.ContentSnapshot
import java.net.InetAddress
import org.kodein.type.generic
import app.di9.AnalyticsProviderLambda
import app.serialization.registry.AnalyticsSession
import storage3.AnalyticsConfig
import app.evlezo.StartupCoordinator
import app.di10.ManagerBindingsLambda
import app.di10.ProviderBindingsLambda
import app.di10.RepositoryBindingsLambda
import app.di10.ServiceBindingsLambda
import app.di10.SingletonBindingsLambda
import app.di10.WorkerBindingsLambda
import license.api.AnalyticsRepository
import license.api.EventRepository
import license.api.UseAppEventRepository
import app.analytics2.AnalyticsRepositoryImpl
import app.analytics2.EventRepositoryImpl
import app.analytics2.UseAppEventRepositoryImpl
import vh.ContextHolder
import app.font2.PatchRepositoryImpl
import app.font2.ZipRepositoryImpl
import app.analytics3.AnalyticsPreferenceHub
import app.bookmark.sync.BookmarkDownloadLimiter
import app.bookmark.sync.BookmarkDownloadManager
import app.bookmark.sync.BookmarkDownloadSyncWorker
import app.bookmark.sync.BookmarkDownloadWatcher
import app.bookmark.sync.RestrictionLauncher
import domain.repository.ReleaseRepository
import app.cache.evictor.ContentSet
import app.analytics4.PendingEventsCountProvider
import app.analytics.usecase.AnalyticsSender

/**
 * The kinds of [KodeinBindingsLambda] that nothing in the tree constructs, moved aside unchanged (this file
 * stays out of the build, build/left-out.txt, until what they name compiles).
 * Binding and module lambdas for the DI container; [kind] selects which one runs.
 */
public class KodeinBindingsLambdaInternals(
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Returns whatever d() gives for the state, unchanged; kind 0 is its only caller here.
     */
    private fun packSizeOf(state: AssetPackState): Long = state.d()

    /**
     * Dispatches on kind, which is fixed at construction, so one instance always runs the same
     * branch. Kinds 8, 9 and 12 have no branch of their own, and neither does any negative kind or
     * any kind above 28. All of these fall to the else branch and build a ConfigurationRepository,
     * which means they too expect a DirectDI.
     */
    override fun invoke(o1: Any?): Any? {
        return when (kind) {
            0 -> packSizeOf(o1 as AssetPackState)
            1 -> {
                // The snapshot's entries value is cast to Set<*> before use, so a value that is
                // not a Set throws ClassCastException here. The set is passed on as is, with 0 as
                // the second argument.
                val content = o1 as ContentSnapshot
                val value = content.entries.value as Set<*>
                ContentSet(value, 0)
            }
            2 -> {
                val text = o1 as String
                var nonBlank: String? = null
                // isBlank treats an empty or whitespace-only string as blank, so input such as
                // three spaces yields an empty set rather than a set holding the spaces.
                if (!text.isBlank()) {
                    nonBlank = text
                }
                // The split uses a literal delimiter, not a regex, and keeps empty fields. For
                // example "a|b|a" gives {a, b}, since toSet drops the duplicate, while "a||b"
                // gives {a, "", b}. Spaces around a field stay part of it.
                if (nonBlank != null) nonBlank.split("|").toSet() else emptySet<String>()
            }
            3 -> {
                val name = o1 as String
                // Any exception thrown by valueOf, such as for a name with no matching constant,
                // is caught by Either.catch as a Left, and orNull turns that into null. The match
                // is exact and case-sensitive, so callers must handle a null result.
                Either.catch { ResourcesClass.valueOf(name) }.orNull()
            }
            4 -> {
                val di: N2_2 = o1 as DirectDI
                val analytics = di.directDI.Instance(generic<PreProcessDataAnalytics>(), null) as PreProcessDataAnalytics
                val optOutState = di.directDI.Instance(generic<AnalyticsOptOutState>(), null) as AnalyticsOptOutState
                // AllInstances collects every AnalyticsTracker bound in the container, so adding a
                // tracker binding elsewhere reaches this flow without any change here.
                val trackers = di.directDI.AllInstances(generic<AnalyticsTracker>(), null)
                AnalyticsFlowCombiner(analytics, optOutState, trackers)
            }
            5 -> {
                val di: N2_2 = o1 as DirectDI
                // The extra directDI hop still resolves from the same container that kind 23 uses
                // for its PreferenceStore, so the stored opt-out state reads the same store as the
                // settings flags.
                val store = di.directDI.directDI.Instance(generic<PreferenceStore>(), null) as PreferenceStore
                AnalyticsOptOutState.Stored(store)
            }
            6 -> {
                val di: N2_2 = o1 as DirectDI
                val analytics = di.directDI.Instance(generic<PreProcessDataAnalytics>(), null) as PreProcessDataAnalytics
                val optOutState = di.directDI.Instance(generic<AnalyticsOptOutState>(), null) as AnalyticsOptOutState
                val trackers = di.directDI.AllInstances(generic<AnalyticsTracker>(), null)
                // Takes the same three dependencies as kind 4, looked up in the same way, and
                // differs only in the flow class it builds.
                ActiveUserAnalyticsFlow(analytics, optOutState, trackers)
            }
            7 -> {
                val di: N2_2 = o1 as DirectDI
                // The Application binding is requested and then used as a plain Context, so the
                // flow holds the application-wide context rather than any shorter-lived one.
                val context = di.directDI.Instance(generic<Application>(), null) as Context
                val analytics = di.directDI.Instance(generic<PreProcessDataAnalytics>(), null) as PreProcessDataAnalytics
                val breadcrumbs = di.directDI.Instance(generic<BreadcrumbProvider>(), null) as BreadcrumbProvider
                val optOutState = di.directDI.Instance(generic<AnalyticsOptOutState>(), null) as AnalyticsOptOutState
                val trackers = di.directDI.AllInstances(generic<AnalyticsTracker>(), null)
                CacheSizeAnalyticsFlow(context, analytics, breadcrumbs, optOutState, trackers)
            }
            10 -> {
                // The cast runs only to fail fast on a wrong argument; the container itself is
                // never used and the default state needs no dependencies.
                o1 as DirectDI
                AnalyticsState.Default()
            }
            11 -> {
                // Only the Value case of Outcome is accepted. Any other Outcome subtype throws
                // ClassCastException instead of producing a result.
                val outcome = o1 as Outcome.Value
                outcome.value
            }
            13 -> {
                val di: N2_2 = o1 as DirectDI
                val settings = di.directDI.Instance(generic<SettingsRepository>(), null) as SettingsRepository
                val contentRepository = di.directDI.Instance(generic<ContentRepository>(), null) as ContentRepository
                val licenseProvider = di.directDI.Instance(generic<LicenseProvider>(), null) as LicenseProvider
                val assetPacks = di.directDI.Instance(generic<AssetPackManager>(), null) as AssetPackManager
                val connectivity = di.directDI.Instance(generic<ConnectivityMonitor>(), null) as ConnectivityMonitor
                // All five dependencies are resolved before the coordinator is built and then
                // wrapped. A missing binding for any of them makes the container throw here,
                // before the coordinator exists.
                Wrappers.wrap(StartupCoordinator(settings, contentRepository, licenseProvider, assetPacks, connectivity))
            }
            14 -> {
                // Runs as a module body. Each Bind pairs a requested type with the type and lambda
                // that produce it, so several interfaces, such as AssetPackManager or
                // ZipRepository, resolve to their implementation classes. Because Singleton
                // bindings keep the first instance they create, each of those lambdas runs at most
                // once for that scope.
                val builder = o1 as DI.Builder
                builder.Bind(generic<LicenseService>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<LicenseService>(), null, true, SingletonBindingsLambda(14)))
                builder.Bind(generic<LicenseManager>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<LicenseManager>(), null, true, ServiceBindingsLambda(14)))
                // This is a Provider binding, unlike its neighbours, so its lambda runs again on
                // every retrieval of LicenseProvider instead of caching the first result.
                builder.Bind(generic<LicenseProvider>(), null, null)
                    .with(Provider(builder.contextType, generic<LicenseManager>(), KodeinBindingsLambda(15)))
                builder.Bind(generic<AssetPackManager>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<AssetPackManagerImpl>(), null, true, SingletonBindingsLambda(15)))
                builder.Bind(generic<PatchRepository>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<PatchRepositoryImpl>(), null, true, WorkerBindingsLambda(17)))
                builder.Bind(generic<ZipRepository>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<ZipRepositoryImpl>(), null, true, FactoryBindingsLambda(14)))
                builder.Bind(generic<FileRepository>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<AndroidFileRepository>(), null, true, RepositoryBindingsLambda(15)))
                builder.Bind(generic<CacheRepository>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<CacheRepositoryImpl>(), null, true, ManagerBindingsLambda(17)))
                builder.Bind(generic<DownloadRepository>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<DownloadRepositoryImpl>(), null, true, ProviderBindingsLambda(15)))
                builder.Bind(generic<BookmarkDownloadManager>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<BookmarkDownloadManager>(), null, true, ComponentBindingsLambda(20)))
                builder.Bind(generic<BookmarkDownloadLimiter>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<BookmarkDownloadLimiter>(), null, true, WorkerBindingsLambda(16)))
                builder.Bind(generic<BookmarkDownloadWatcher>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<BookmarkDownloadWatcher>(), null, true, FactoryBindingsLambda(13)))
                builder.Bind(generic<RestrictionLauncher>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<RestrictionLauncher>(), null, true, RepositoryBindingsLambda(14)))
                builder.Bind(generic<SyncRepository>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<SyncRepository>(), null, true, ManagerBindingsLambda(16)))
                builder.Bind(generic<TypeRefHolder.Factory>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<TypeRefHolder.Factory>(), null, true, ProviderBindingsLambda(14)))
                builder.Bind(generic<SyncState>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<SyncState>(), null, true, ComponentBindingsLambda(19)))
                builder.Bind(generic<BookmarkDownloadSyncWorker>(), null, null)
                    .with(Singleton(builder.scope, builder.contextType, false, generic<BookmarkDownloadSyncWorker>(), null, true, ModuleBindingsLambda(20)))
                // A module body has nothing to return, so the branch ends with Unit to give invoke
                // a value.
                Unit
            }
            15 -> {
                val di: N2_2 = o1 as DirectDI
                // Hands back the container's LicenseManager as is, without building a new object.
                di.directDI.Instance(generic<LicenseManager>(), null) as LicenseManager
            }
            16 -> {
                val di: N2_2 = o1 as DirectDI
                val context = di.directDI.Instance(generic<Application>(), null) as Context
                ContextHolder(context)
            }
            17 -> {
                // DNS-over-HTTPS client whose resolver host is looked up through fixed bootstrap addresses
                val di: N2_2 = o1 as DirectDI
                // The client is requested under the "okhttp::bootstrap" tag, so an untagged client
                // binding does not satisfy this lookup.
                val client = di.directDI.Instance(generic<Sd.v_2>(), "okhttp::bootstrap") as Sd.v_2
                val dohBuilder = Td.b_2.a_2()
                dohBuilder.a = client
                val urlBuilder = okhttp3.HttpUrl.a_2()
                urlBuilder.c(null, "https://dns.google/dns-query")
                dohBuilder.b = urlBuilder.a()
                // Passing address literals to InetAddress.getByName only parses them and performs
                // no lookup, so building this list needs no network access.
                dohBuilder.e = arrayOf(
                    InetAddress.getByName("8.8.4.4"),
                    InetAddress.getByName("8.8.8.8"),
                ).toList()
                // Throws NullPointerException if field a was never set. In this branch a was
                // assigned just above, so the check passes.
                val baseClient = dohBuilder.a ?: throw NullPointerException("client not set")
                val clientBuilder = baseClient.b()
                val bootstrapHosts = dohBuilder.e
                val dns: okhttp3.Dns
                // Field e was assigned just above, so this branch always takes the first path: the
                // dns value is derived from the parsed URL's d_5 together with the fixed
                // addresses, and d is never read.
                if (bootstrapHosts != null) {
                    val url = dohBuilder.b!!
                    dns = Td.a_2(url.d_5, bootstrapHosts)
                } else {
                    dns = dohBuilder.d
                }
                // C is cleared only when the new dns differs from the value already held in k. The
                // order matters, because replacing k first would make this comparison always find
                // the values equal.
                if (dns != clientBuilder.k) {
                    clientBuilder.C = null
                }
                clientBuilder.k = dns
                val dohClient = Sd.Provider(clientBuilder)
                val url = dohBuilder.b ?: throw IllegalStateException("url not set")
                // Fields c and f are never assigned in this branch, so they keep whatever values
                // a_2() gave the builder.
                Td.b_2(dohClient, url, dohBuilder.c, dohBuilder.f)
            }
            18 -> {
                val di: N2_2 = o1 as DirectDI
                val httpConfig = di.directDI.Instance(generic<HttpClientConfig>(), null) as HttpClientConfig
                val itemKey = di.directDI.Instance(generic<ItemKey>(), null) as ItemKey
                val itemSource = di.directDI.Instance(generic<ItemSource>(), null) as ItemSource
                // Needs the HTTP client configuration, an item key and an item source, all
                // resolved by type without tags.
                LicenseRepository(httpConfig, itemKey, itemSource)
            }
            19 -> {
                val di: N2_2 = o1 as DirectDI
                val store = di.directDI.Instance(generic<SettingsStore>(), null) as SettingsStore
                // Wraps the SettingsStore binding; kind 13 later asks the container for the
                // SettingsRepository built here.
                SettingsRepository(store)
            }
            20 -> {
                o1 as DirectDI
                // Like kind 10, the container is cast but not used, because the defaults take no
                // dependencies.
                SettingsDefaults()
            }
            21 -> {
                val di: N2_2 = o1 as DirectDI
                // Requests the KeyValueStore factory binding that takes a String argument, passing
                // "playlist_prefs". Kind 22 uses the same factory with "migration", so each
                // preference class gets the store that matches its own name.
                val store = di.directDI.Instance(generic<String>(), generic<KeyValueStore>(), null, "playlist_prefs") as KeyValueStore
                PlaylistPreferences(store)
            }
            22 -> {
                val di: N2_2 = o1 as DirectDI
                val store = di.directDI.Instance(generic<String>(), generic<KeyValueStore>(), null, "migration") as KeyValueStore
                MigrationPreferences(store)
            }
            23 -> {
                val di: N2_2 = o1 as DirectDI
                val store = di.directDI.Instance(generic<PreferenceStore>(), null) as PreferenceStore
                // Kinds 23 and 25 to 28 all read the single untagged PreferenceStore binding, so
                // every settings class they build shares that one store.
                SettingsFlags(store)
            }
            24 -> {
                val di: N2_2 = o1 as DirectDI
                val store = di.directDI.Instance(generic<PreferenceStore>(), null) as PreferenceStore
                val connectivityState = di.directDI.Instance(generic<ConnectivityState>(), null) as ConnectivityState
                val observer = di.directDI.Instance(generic<SettingsObserver>(), null) as SettingsObserver
                // The constructor takes the observer second and the connectivity state third, the
                // reverse of the order they are looked up above.
                SettingsCoordinator(store, observer, connectivityState)
            }
            25 -> {
                val di: N2_2 = o1 as DirectDI
                val store = di.directDI.Instance(generic<PreferenceStore>(), null) as PreferenceStore
                SettingsMigrator(store)
            }
            26 -> {
                val di: N2_2 = o1 as DirectDI
                val store = di.directDI.Instance(generic<PreferenceStore>(), null) as PreferenceStore
                PlaybackSettings(store)
            }
            27 -> {
                val di: N2_2 = o1 as DirectDI
                val store = di.directDI.Instance(generic<PreferenceStore>(), null) as PreferenceStore
                DisplaySettings(store)
            }
            28 -> {
                val di: N2_2 = o1 as DirectDI
                val context = di.directDI.Instance(generic<Application>(), null) as Context
                val store = di.directDI.Instance(generic<PreferenceStore>(), null) as PreferenceStore
                // Needs the application context as well as the shared store, unlike the other
                // settings classes, which take only the store.
                DeviceSettings(context, store)
            }
            else -> {
                val di: N2_2 = o1 as DirectDI
                // Reached for every kind not handled above, so the ConfigurationRepository is
                // built from whichever ConfigurationSource the container binds.
                val source = di.directDI.Instance(generic<ConfigurationSource>(), null) as ConfigurationSource
                ConfigurationRepository(source)
            }
        }
    }
}
