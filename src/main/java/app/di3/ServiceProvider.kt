/*
 * Maps an integer index, fixed at construction, to one routine that either builds an object or
 * causes a side effect, all behind the single invoke of Function1. Most branches read the argument
 * as a Kodein NoArgBindingDI, resolve their dependencies by type with a null tag, and pass them to
 * a constructor, so each call returns a new object. Other branches read the argument as a list, a
 * Unity callback or a Ktor ClientPluginBuilder instead. The caller must pass the argument type
 * that the chosen index casts to, or the cast throws ClassCastException.
 */
package app.di3

import android.app.Application
import app.analytics.OptOutErrorHandler
import app.rentavia.ClearBookmarksAndCache
import app.rentavia.PreloadWheelUseCase
import app.content2.LinkedResourcesSupplier
import app.tellezo.TelleZoOptIn
import app.di2.PaywallLinkKey
import app.di2.ViewModelParams
import app.domain.AnalyticsOptOutState
import app.domain.ResourceClassFlowUseCase
import app.fragment.FragmentFactoryProvider
import app.io.failIO
import app.io.successIO
import app.language.usecase.CountryUseCase
import app.promocode.FragmentTypeMapper
import app.search.RecentQueryGroupsStore
import app.search.recents.RecentSearchSuggestionsProvider
import app.search.suggest.SearchSuggestionFlow
import app.settings.EmptyFlowProvider
import app.settings.NegatedSettingSetterL
import app.settings.SettingProviderV
import app.settings3.ScreenFactories
import app.template.TemplatePlugin
import app.usage.UsageServiceProvider
import app.usage.data.AppUsageRepositoryImpl
import app.variable.VariableScope
import arrow.core.partially1
import bookmark.usecase.BookmarkListSupplier
import diagnostics.VariableDiagnosticsCollector
import domain.repository.AbTestingRepository
import domain.repository.AnalyticsTracker
import domain.repository.CacheStore
import domain.repository.DeviceStateRepository
import domain.repository.FlowProvider
import domain.repository.KeyValueStore
import domain.repository.PreferencesRepository
import domain.repository.ReleaseRepository
import domain.repository.ReleaseSources
import domain.repository.StateHolder
import domain.repository.SyncRepository
import domain.usecase.AnalyticsConfigFlowUseCase
import domain.usecase.AnalyticsManager
import domain.usecase.ArchiveDownloadUseCase
import domain.usecase.ArchiveDownloader
import domain.usecase.AssetPackLoader
import domain.usecase.StartUpIo
import domain.usecase.media.ContentConfigRegionUseCase
import domain.usecase.media.ContentHolderFlowProvider
import domain.usecase.media.ContentUpdateUseCase
import domain.usecase.media.PlaylistFlowUseCase
import domain.usecase.media.PlaylistHiddenIdsUseCase
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import domain.usecase.media.PlaylistItemListFlowUseCase
import domain.usecase.media.ReleaseStateFlowUseCase
import domain.usecase.media.ReleaseStateListFlowUseCase
import domain.usecase.watchtime.TrackWatchTimeFactory
import domain.usecase.watchtime.WatchTimeSource
import effect.player.EffectPlayerImpl
import eu.calmenix.unity.NativeHelper
import io.ktor.client.plugins.api.ClientPluginBuilder
import networkflags.NetworkFlagsFlowUseCase
import networkflags.NetworkFlagsSupplier
import org.kodein.di.DI
import org.kodein.di.allInstances
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.singleton
import talmeno.review.ReviewStateHolder
import presentation.feature.navigation.DefaultMessageHub
import session.SessionProvider
import session.SessionSource
import unity.usecase.GetUnityUseCase
import wellbeing.dao.UsageDao
import web.variables.WebVariableApiHub

/**
 * The kinds of [ServiceProvider] that nothing in the tree builds (only 21, 22 and 23, creators of the license and search module bodies, and 27, the presentation module body, are), moved aside unchanged. This file stays out of the build.
 */
class ServiceProviderInternals(val index: Int) : Function1<Any?, Any> {
    /**
     * The declared return type is Any, so the value-less branches return Unit rather than null;
     * the real type of the result depends only on index.
     */
    override fun invoke(p1: Any?): Any {
        when (index) {
            0 -> {
                // Every DI branch starts with this cast, and each instance call below then throws
                // if no binding exists for the requested type and tag.
                val env = p1 as NoArgBindingDI<*>
                // Indexes 0 and 1 wrap the same PreferencesRepository binding in two different
                // setting types.
                return NegatedSettingSetterL(env.instance<PreferencesRepository>(tag = null))
            }

            1 -> {
                val env = p1 as NoArgBindingDI<*>
                return SettingProviderV(env.instance<PreferencesRepository>(tag = null))
            }

            4 -> {
                val env = p1 as NoArgBindingDI<*>
                val preferencesRepository = env.instance<PreferencesRepository>(tag = null)
                // Both dependencies are resolved before the constructor runs, so a missing binding
                // fails here and no use case is built.
                val networkFlagsSupplier = env.instance<NetworkFlagsSupplier>(tag = null)

                return NetworkFlagsFlowUseCase(preferencesRepository, networkFlagsSupplier)
            }

            5 -> {
                val env = p1 as NoArgBindingDI<*>

                // Named arguments tie each resolved binding to its parameter, so the type asked
                // for can differ from the parameter name, as with OptOutErrorHandler passed as
                // analyticsRepository.
                return StartUpIo(
                    keyValueRepository = env.instance<KeyValueStore>(tag = null),
                    analyticsRepository = env.instance<OptOutErrorHandler>(tag = null),
                    assetPackLoader = env.instance<AssetPackLoader>(tag = null),
                    getPlaylistItemListByIdFlowUseCase = env.instance<PlaylistItemListByIdFlowUseCase>(tag = null),
                    preloadWheelUseCase = env.instance<PreloadWheelUseCase>(tag = null),
                    contentUpdateUseCase = env.instance<ContentUpdateUseCase>(tag = null)
                )
            }

            6 -> {
                val env = p1 as NoArgBindingDI<*>
                return VariableDiagnosticsCollector(env.instance<DeviceStateRepository>(tag = null))
            }

            7 -> {
                val env = p1 as NoArgBindingDI<*>
                // This is the only resolution with a non-null tag, so a Boolean must be bound
                // under exactly this tag; an untagged Boolean binding does not satisfy it.
                return TelleZoOptIn(env.instance<Boolean>(tag = "solrovex_opt_in"))
            }

            8 -> {
                val env = p1 as NoArgBindingDI<*>
                val releaseStateFlowUseCase = env.instance<ReleaseStateFlowUseCase>(tag = null)

                return ReleaseStateListFlowUseCase(releaseStateFlowUseCase)
            }

            10 -> {
                val env = p1 as NoArgBindingDI<*>
                return TrackWatchTimeFactory(
                    syncRepository = env.instance<SyncRepository>(tag = null),
                    watchTimeSource = env.instance<WatchTimeSource>(tag = null)
                )
            }

            12 -> {
                val env = p1 as NoArgBindingDI<*>
                return ClearBookmarksAndCache(
                    repository = env.instance<CacheStore>(tag = null),
                    networkFlagsRepository = env.instance<StateHolder>(tag = null)
                )
            }

            13 -> {
                val env = p1 as NoArgBindingDI<*>
                // GateScreenLinkFunction is used as a function value rather than called.
                val gateScreenLinkFunction = GateScreenLinkFunction

                // Arrow's partially1 fixes the first parameter to the resolved FlowProvider, so
                // this branch returns a function of the remaining parameters, not a constructed
                // object.
                return gateScreenLinkFunction.partially1(env.instance<FlowProvider>(tag = null))
            }

            14 -> {
                val env = p1 as NoArgBindingDI<*>
                return SessionProvider(env.instance<SessionSource>(tag = null))
            }

            16 -> {
                val env = p1 as NoArgBindingDI<*>
                return EffectPlayerImpl(
                    linkedResourcesSupplier = env.instance<LinkedResourcesSupplier>(tag = null),
                    wallRepository = env.instance<PreferencesRepository>(tag = null)
                )
            }

            17 -> {
                // The argument is never read here, so any value, including null, gives a new
                // DefaultMessageHub.
                return DefaultMessageHub()
            }

            18 -> {
                val env = p1 as NoArgBindingDI<*>
                // The whole DirectDI view is passed on, so WebVariableApiHub can resolve its own
                // dependencies later instead of receiving them here.
                return WebVariableApiHub(env.directDI)
            }

            19 -> {
                // As with index 17, the argument is ignored.
                return FragmentTypeMapper()
            }

            20 -> {
                // The nullable cast accepts null as well as any list, whatever its element type.
                val skuDetailsList = p1 as List<*>?
                if (!skuDetailsList.isNullOrEmpty()) {
                    // A non-empty list is returned inside successIO unchanged; for example, a
                    // one-element list succeeds.
                    return successIO(skuDetailsList)
                }
                // Both null and an empty list reach this line and give the same failure, despite
                // the message mentioning only null.
                return failIO(IllegalArgumentException("Sku details list must not be null!"))
            }

            24 -> {
                val unityCallback = p1 as NativeHelper.UnityCallback
                // This branch only forwards to the callback and builds nothing.
                unityCallback.onCreateScreenshotFailed2()
                return Unit
            }

            25 -> {
                val env = p1 as NoArgBindingDI<*>
                // The ArchiveDownloader binding is cast to ArchiveDownloadUseCase, so the bound
                // object must be that concrete type. productStoreEntrySystem has no explicit type
                // argument, so Kotlin infers it from the constructor parameter.
                return GetUnityUseCase(
                    downloadUseCase = env.instance<ArchiveDownloader>(tag = null) as ArchiveDownloadUseCase,
                    productStoreEntrySystem = env.instance(tag = null),
                    productStore = env.instance<ReleaseSources>(tag = null),
                    releaseListFlowUseCase = env.instance<FlowProvider>(tag = null),
                    contentHolderFlowProvider = env.instance<ContentHolderFlowProvider>(tag = null)
                )
            }

            26 -> {
                val env = p1 as NoArgBindingDI<*>
                // Only the UsageDao binding is needed, so this branch depends on how UsageDao is
                // bound elsewhere in the container.
                return AppUsageRepositoryImpl(
                    usageDao = env.instance<UsageDao>(tag = null)
                )
            }

            28 -> {
                // From here on, branches take a Ktor plugin builder, not a DI context, and return
                // Unit once the builder has been changed.
                val pluginBuilder = p1 as ClientPluginBuilder<*>
                pluginBuilder.client.h.f(ab.b_2.f, Sa.n_2.b(false, null))
                return Unit
            }

            else -> {
                // Every index without its own branch lands here, including negative ones, so
                // passing a non-builder argument with such an index fails at this cast.
                val pluginBuilder = p1 as ClientPluginBuilder<*>

                // The plugin configuration must be of the type cast here; three of its fields are
                // read below.
                val config = pluginBuilder.pluginConfig as Sa.I_2
                // ClientPluginBuilder.on registers the handler built below for the given hook, so
                // the change takes effect only once the plugin is installed on a client.
                pluginBuilder.on(
                    Ta.j.a,
                    Sa.J_2.b(config.a, config.b, config.c, null)
                )
                return Unit
            }
        }
    }
}
