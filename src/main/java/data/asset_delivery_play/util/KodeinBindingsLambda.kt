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
import Fe.N2_2
import org.kodein.di.DI
import G6.AssetPackManagerImpl
import G7.ActiveUserAnalyticsFlow
import G7.AnalyticsFlowCombiner
import app.domain.AnalyticsOptOutState
import app.analytics.CacheSizeAnalyticsFlow
import acra.AcraConfigLauncher
import Ie.C_2
import Ie.r_2
import Ie.v_2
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
 * Binding and module lambdas for the DI container; [kind] selects which one runs.
 */
public class KodeinBindingsLambda(
    val kind: Int,
) : (Any?) -> Any? {

    private fun packSizeOf(state: AssetPackState): Long = state.d()

    /**
     * Each branch casts o1 to the type its kind expects, so a mismatched argument throws
     * ClassCastException. Any kind not listed, including negative values and values above 28,
     * falls through to the else branch.
     */
    override fun invoke(o1: Any?): Any? {
        return when (kind) {
            0 -> packSizeOf(o1 as AssetPackState)
            1 -> {
                val content = o1 as ContentSnapshot
                // This cast is unchecked. A value that is not a Set throws here, but the element
                // types are never checked.
                val value = content.entries.value as Set<*>
                ContentSet(value, 0)
            }
            2 -> {
                val text = o1 as String
                // Splitting an empty string gives one empty element, so blank input becomes an
                // empty set instead. Text with only whitespace also counts as blank. Parts are not
                // trimmed and duplicates collapse. For example, "a|b|a" gives {"a", "b"} and
                // "a||b" gives {"a", "", "b"}.
                var nonBlank: String? = null
                if (!text.isBlank()) {
                    nonBlank = text
                }
                if (nonBlank != null) nonBlank.split("|").toSet() else emptySet<String>()
            }
            3 -> {
                val name = o1 as String
                // valueOf is exact and case-sensitive. Either.catch turns the failure for an
                // unknown name into null instead of letting it escape.
                Either.catch { ResourcesClass.valueOf(name) }.orNull()
            }
            4 -> {
                val di: N2_2 = o1 as r_2<*>
                val analytics = di.e().c(generic<PreProcessDataAnalytics>(), null) as PreProcessDataAnalytics
                val optOutState = di.e().c(generic<AnalyticsOptOutState>(), null) as AnalyticsOptOutState
                val trackers = di.e().d(generic<AnalyticsTracker>(), null)
                AnalyticsFlowCombiner(analytics, optOutState, trackers)
            }
            5 -> {
                val di: N2_2 = o1 as r_2<*>
                val store = di.e().e().c(generic<PreferenceStore>(), null) as PreferenceStore
                AnalyticsOptOutState.Stored(store)
            }
            6 -> {
                val di: N2_2 = o1 as r_2<*>
                val analytics = di.e().c(generic<PreProcessDataAnalytics>(), null) as PreProcessDataAnalytics
                val optOutState = di.e().c(generic<AnalyticsOptOutState>(), null) as AnalyticsOptOutState
                val trackers = di.e().d(generic<AnalyticsTracker>(), null)
                ActiveUserAnalyticsFlow(analytics, optOutState, trackers)
            }
            7 -> {
                val di: N2_2 = o1 as r_2<*>
                // The lookup key is Application, not Context. Only the returned value is widened
                // to Context for the constructor.
                val context = di.e().c(generic<Application>(), null) as Context
                val analytics = di.e().c(generic<PreProcessDataAnalytics>(), null) as PreProcessDataAnalytics
                val breadcrumbs = di.e().c(generic<BreadcrumbProvider>(), null) as BreadcrumbProvider
                val optOutState = di.e().c(generic<AnalyticsOptOutState>(), null) as AnalyticsOptOutState
                val trackers = di.e().d(generic<AnalyticsTracker>(), null)
                CacheSizeAnalyticsFlow(context, analytics, breadcrumbs, optOutState, trackers)
            }
            // Kind 8 registers the analytics bindings on the builder and returns Unit. Bindings
            // that other entries resolve must stay in this module.
            8 -> {
                val builder = o1 as DI.Builder
                builder.k(generic<Database>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<Database>(), null, true, SingletonBindingsLambda(8)))
                builder.k(generic<AnalyticsConfig>(), null, null)
                    .a(v_2(builder.a(), generic<AnalyticsConfig>(), AnalyticsProviderLambda()))
                builder.k(generic<FlushAnalyticsWorker.Factory>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<FlushAnalyticsWorker.Factory>(), null, true, FactoryBindingsLambda(10)))
                builder.k(generic<AnalyticsSender>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<AnalyticsSender>(), null, true, RepositoryBindingsLambda(10)))
                builder.k(generic<ReleaseRepository>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<ReleaseRepository>(), null, true, ManagerBindingsLambda(13)))
                builder.k(generic<PendingEventsCountProvider>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<PendingEventsCountProvider>(), null, true, ProviderBindingsLambda(10)))
                // The key is the EventRepository interface, while EventRepositoryImpl is the type
                // passed to C_2. The same split is used for UseAppEventRepository and for most
                // repositories in kind 14.
                builder.k(generic<EventRepository>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<EventRepositoryImpl>(), null, true, ComponentBindingsLambda(15)))
                builder.k(generic<AnalyticsSession>(), null, null)
                    .a(v_2(builder.a(), generic<AnalyticsSession>(), ModuleBindingsLambda(14)))
                builder.k(generic<AnalyticsRepositoryImpl>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<AnalyticsRepositoryImpl>(), null, true, ServiceBindingsLambda(9)))
                // AnalyticsRepository is served by kind 9, which looks up the
                // AnalyticsRepositoryImpl binding registered just above. Both keys depend on that
                // binding staying in this module.
                builder.k(generic<AnalyticsRepository>(), null, null)
                    .a(v_2(builder.a(), generic<AnalyticsRepositoryImpl>(), KodeinBindingsLambda(9)))
                builder.k(generic<UseAppEventRepository>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<UseAppEventRepositoryImpl>(), null, true, SingletonBindingsLambda(9)))
                builder.k(generic<AnalyticsPreferenceHub>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<AnalyticsPreferenceHub>(), null, true, WorkerBindingsLambda(10)))
                Unit
            }
            9 -> {
                val di: N2_2 = o1 as r_2<*>
                di.e().c(generic<AnalyticsRepositoryImpl>(), null) as AnalyticsRepositoryImpl
            }
            10 -> {
                // The argument is not used, but the cast still makes a wrong argument type throw.
                o1 as r_2<*>
                AnalyticsState.Default()
            }
            11 -> {
                // Only the Value case of Outcome is accepted. Any other case throws
                // ClassCastException.
                val outcome = o1 as Outcome.Value
                outcome.value
            }
            12 -> {
                val di: N2_2 = o1 as DirectDI
                AcraConfigLauncher(di.e())
            }
            13 -> {
                val di: N2_2 = o1 as r_2<*>
                val settings = di.e().c(generic<SettingsRepository>(), null) as SettingsRepository
                val contentRepository = di.e().c(generic<ContentRepository>(), null) as ContentRepository
                val licenseProvider = di.e().c(generic<LicenseProvider>(), null) as LicenseProvider
                val assetPacks = di.e().c(generic<AssetPackManager>(), null) as AssetPackManager
                val connectivity = di.e().c(generic<ConnectivityMonitor>(), null) as ConnectivityMonitor
                Wrappers.wrap(StartupCoordinator(settings, contentRepository, licenseProvider, assetPacks, connectivity))
            }
            14 -> {
                // Kind 14 registers the license, asset-pack, file, cache, download and
                // bookmark-sync bindings, and returns Unit.
                val builder = o1 as DI.Builder
                builder.k(generic<LicenseService>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<LicenseService>(), null, true, SingletonBindingsLambda(14)))
                builder.k(generic<LicenseManager>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<LicenseManager>(), null, true, ServiceBindingsLambda(14)))
                // LicenseProvider is served by kind 15, which returns whatever the LicenseManager
                // binding above yields. Removing or retyping that binding also breaks
                // LicenseProvider lookups.
                builder.k(generic<LicenseProvider>(), null, null)
                    .a(v_2(builder.a(), generic<LicenseManager>(), KodeinBindingsLambda(15)))
                builder.k(generic<AssetPackManager>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<AssetPackManagerImpl>(), null, true, SingletonBindingsLambda(15)))
                builder.k(generic<PatchRepository>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<PatchRepositoryImpl>(), null, true, WorkerBindingsLambda(17)))
                builder.k(generic<ZipRepository>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<ZipRepositoryImpl>(), null, true, FactoryBindingsLambda(14)))
                builder.k(generic<FileRepository>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<AndroidFileRepository>(), null, true, RepositoryBindingsLambda(15)))
                builder.k(generic<CacheRepository>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<CacheRepositoryImpl>(), null, true, ManagerBindingsLambda(17)))
                builder.k(generic<DownloadRepository>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<DownloadRepositoryImpl>(), null, true, ProviderBindingsLambda(15)))
                builder.k(generic<BookmarkDownloadManager>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<BookmarkDownloadManager>(), null, true, ComponentBindingsLambda(20)))
                builder.k(generic<BookmarkDownloadLimiter>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<BookmarkDownloadLimiter>(), null, true, WorkerBindingsLambda(16)))
                builder.k(generic<BookmarkDownloadWatcher>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<BookmarkDownloadWatcher>(), null, true, FactoryBindingsLambda(13)))
                builder.k(generic<RestrictionLauncher>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<RestrictionLauncher>(), null, true, RepositoryBindingsLambda(14)))
                builder.k(generic<SyncRepository>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<SyncRepository>(), null, true, ManagerBindingsLambda(16)))
                builder.k(generic<TypeRefHolder.Factory>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<TypeRefHolder.Factory>(), null, true, ProviderBindingsLambda(14)))
                builder.k(generic<SyncState>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<SyncState>(), null, true, ComponentBindingsLambda(19)))
                builder.k(generic<BookmarkDownloadSyncWorker>(), null, null)
                    .a(C_2(builder.b(), builder.a(), false, generic<BookmarkDownloadSyncWorker>(), null, true, ModuleBindingsLambda(20)))
                Unit
            }
            15 -> {
                val di: N2_2 = o1 as r_2<*>
                di.e().c(generic<LicenseManager>(), null) as LicenseManager
            }
            16 -> {
                val di: N2_2 = o1 as r_2<*>
                val context = di.e().c(generic<Application>(), null) as Context
                ContextHolder(context)
            }
            17 -> {
                // DNS-over-HTTPS client whose resolver host is looked up through fixed bootstrap addresses
                val di: N2_2 = o1 as r_2<*>
                // The "okhttp::bootstrap" tag must match the tag under which that client binding
                // is registered, or the lookup fails.
                val client = di.e().c(generic<Sd.v_2>(), "okhttp::bootstrap") as Sd.v_2
                val dohBuilder = Td.b_2.a_2()
                dohBuilder.a = client
                val urlBuilder = okhttp3.HttpUrl.a_2()
                urlBuilder.c(null, "https://dns.google/dns-query")
                dohBuilder.b = urlBuilder.a()
                // Each address is a literal IP, so InetAddress.getByName only parses it and does
                // no DNS lookup of its own.
                dohBuilder.e = arrayOf(
                    InetAddress.getByName("8.8.4.4"),
                    InetAddress.getByName("8.8.8.8"),
                ).toList()
                // Both builder fields must be set before this point. This throws if dohBuilder.a
                // is unset, and the url check below throws if dohBuilder.b is unset.
                val baseClient = dohBuilder.a ?: throw NullPointerException("client not set")
                val clientBuilder = baseClient.b()
                val bootstrapHosts = dohBuilder.e
                val dns: okhttp3.Dns
                if (bootstrapHosts != null) {
                    val url = dohBuilder.b!!
                    dns = Td.a_2(url.d_5, bootstrapHosts)
                } else {
                    dns = dohBuilder.d
                }
                if (dns != clientBuilder.k) {
                    clientBuilder.C = null
                }
                clientBuilder.k = dns
                val dohClient = Sd.v_2(clientBuilder)
                val url = dohBuilder.b ?: throw IllegalStateException("url not set")
                Td.b_2(dohClient, url, dohBuilder.c, dohBuilder.f)
            }
            18 -> {
                val di: N2_2 = o1 as r_2<*>
                val httpConfig = di.e().c(generic<HttpClientConfig>(), null) as HttpClientConfig
                val itemKey = di.e().c(generic<ItemKey>(), null) as ItemKey
                val itemSource = di.e().c(generic<ItemSource>(), null) as ItemSource
                LicenseRepository(httpConfig, itemKey, itemSource)
            }
            19 -> {
                val di: N2_2 = o1 as r_2<*>
                val store = di.e().c(generic<SettingsStore>(), null) as SettingsStore
                SettingsRepository(store)
            }
            20 -> {
                o1 as r_2<*>
                SettingsDefaults()
            }
            21 -> {
                val di: N2_2 = o1 as r_2<*>
                // The "playlist_prefs" tag picks which KeyValueStore binding is used. It must
                // match the registered tag, and it is a separate store from the "migration" one in
                // kind 22.
                val store = di.e().b(generic<String>(), generic<KeyValueStore>(), null, "playlist_prefs") as KeyValueStore
                PlaylistPreferences(store)
            }
            22 -> {
                val di: N2_2 = o1 as r_2<*>
                val store = di.e().b(generic<String>(), generic<KeyValueStore>(), null, "migration") as KeyValueStore
                MigrationPreferences(store)
            }
            23 -> {
                val di: N2_2 = o1 as r_2<*>
                val store = di.e().c(generic<PreferenceStore>(), null) as PreferenceStore
                SettingsFlags(store)
            }
            24 -> {
                val di: N2_2 = o1 as r_2<*>
                val store = di.e().c(generic<PreferenceStore>(), null) as PreferenceStore
                val connectivityState = di.e().c(generic<ConnectivityState>(), null) as ConnectivityState
                val observer = di.e().c(generic<SettingsObserver>(), null) as SettingsObserver
                // The lookups run in one order, but the constructor is positional and takes store,
                // observer, connectivityState. Keep this argument order when editing.
                SettingsCoordinator(store, observer, connectivityState)
            }
            25 -> {
                val di: N2_2 = o1 as r_2<*>
                val store = di.e().c(generic<PreferenceStore>(), null) as PreferenceStore
                SettingsMigrator(store)
            }
            26 -> {
                val di: N2_2 = o1 as r_2<*>
                val store = di.e().c(generic<PreferenceStore>(), null) as PreferenceStore
                PlaybackSettings(store)
            }
            27 -> {
                val di: N2_2 = o1 as r_2<*>
                val store = di.e().c(generic<PreferenceStore>(), null) as PreferenceStore
                DisplaySettings(store)
            }
            28 -> {
                val di: N2_2 = o1 as r_2<*>
                val context = di.e().c(generic<Application>(), null) as Context
                val store = di.e().c(generic<PreferenceStore>(), null) as PreferenceStore
                DeviceSettings(context, store)
            }
            else -> {
                // This branch handles every kind not matched above, not only 29.
                val di: N2_2 = o1 as r_2<*>
                val source = di.e().c(generic<ConfigurationSource>(), null) as ConfigurationSource
                ConfigurationRepository(source)
            }
        }
    }
}
