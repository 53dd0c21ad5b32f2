/*
 * Builds one object, function or side effect, chosen by an integer index fixed at construction,
 * from a single untyped argument handed to invoke. Most indexes cast that argument to a Kodein
 * NoArgBindingDI, resolve their dependencies with instance lookups and return a newly constructed
 * object. Indexes 22 and 28 read a search or album state, 23 fills a serializer descriptor, 24
 * calls into a Unity callback and 27 converts a String. The caller must pass the argument type
 * that its index expects and cast the Any result back to the type it needs, because a mismatch
 * surfaces only at runtime as a ClassCastException.
 */
package app.di3

import android.app.Application
import android.content.Context
import app.access.AccessManager
import app.account.AccountSettings
import app.album.AlbumViewModelState
import app.analytics.events.EventEntity
import app.sollerix.SharedStyleFlowProvider
import iap.play.IapPlayDiagnosticsCollector
import app.billing.usecase.PlayPurchaseManager
import app.cache.query.QueryGroupsSource
import app.cache.query.Resolver
import app.cache.query.SearchSource
import app.cache.query.NestedSearchSource
import app.search.RecentQueriesStore
import app.search.RecentQueryGroupsStore
import app.cast.CastSettingUseCase
import app.cast.ChromecastRetryOnlySupportedUseCase
import domain.usecase.watchtime.ContentScoreFlowUseCase
import app.content.LanguageContentFilter
import app.content.ReviewStateFlowUseCase
import app.content2.FlowUtils
import app.content2.LinkedResourcesSupplier
import domain.repository.ConfigRepository
import domain.repository.DeviceStateRepository
import app.data.FeatureFlagsRepository
import domain.repository.FlowProvider
import domain.repository.MetricsStore
import domain.repository.PreferencesRepository
import domain.repository.ReleaseRepository
import domain.repository.StoreFlows
import domain.repository.SyncRepository
import domain.usecase.watchtime.WatchScoreSource
import deeplink.DeeplinkRouter
import app.device.DeviceIdRepository
import app.deviceid.DeviceIdProvider
import app.di2.PaywallLinkKey
import app.di2.ViewModelParams
import diagnostics.ContentDiagnosticsCollector
import app.file.repository.FileRepository
import app.files.FileLinkSource
import app.filtering.TypedFilterer
import app.flags.FlagsHolder
import domain.usecase.ApiKeyProvider
import app.flow.FileRepositoryFlow
import app.flow.FilterStatePersistence
import app.di3.ModuleProvider
import app.gallery.GalleryBitmapSaver
import app.gallery.StoragePermissionsProvider
import app.integration.OptionalIntegration
import app.language.InitialSelectionEvent
import license.api.LicenseRepository
import license.LicenseRepositoryImpl
import app.license.di.LicenseDetailsViewModelCreator
import app.license.di.LicenseDetailsViewModelFactory
import app.license.di.LicenseListViewModelCreator
import app.license.di.LicenseListViewModelFactory
import app.license.list.LicenseListViewModel
import link.LinkSource
import app.events3.MessageChannel
import app.permission.PermissionManager
import app.permissions.PermissionRequirements
import app.preferences.PreferencesReader
import app.protection.TelleZoHolder
import app.tellezo.TelleZoUseCase
import app.purchase.stub.FactoryHolder
import domain.usecase.media.CacheKeysSupplier
import domain.usecase.media.ContentHolderFlowProvider
import domain.usecase.media.PlaylistFlowUseCase
import domain.usecase.media.PlaylistOrderedIdsProvider
import domain.usecase.media.ReleaseFlowUseCase
import domain.usecase.media.ReleaseStateFlowUseCase
import domain.usecase.media.ReleaseStateListFlowUseCase
import search.ui.SearchState
import search.ui.SearchViewModel
import app.search.di.SearchModelFactory
import app.search.di.SearchViewModelFactory
import app.search.navigation.FilterHolder
import app.search.navigation.NavigatorFactory
import app.search.recents.AddRecentSearchHitUseCase
import app.search.recents.AddRecentSearchSuggestionUseCase
import app.search.recents.RecentSearchHitsProvider
import app.search.recents.RecentSearchSuggestionsProvider
import app.search.suggest.LinkReleaseMapper
import app.search.suggest.SearchSuggestionFlow
import app.domain.BooleanFlagSetter
import app.settings.ContentLanguageSetting
import app.domain.PlaylistShowSelectedLanguageContentOnlyUseCase
import app.settings.screen.ScreenSettingsHub
import app.settings.usecase.AddFavoritesSetter
import app.settings.usecase.AlarmExactSettingProvider
import app.settings.usecase.AllowConsecutivePlaybackProvider
import app.settings.usecase.AppDarkModeEnabledSetter
import app.settings.usecase.AppDeliveryMethodProvider
import app.settings.usecase.AttImmediateOnboardingProvider
import app.settings.usecase.CaToolsRestrictedFlowProvider
import app.settings.usecase.ChromecastPersistentOverlaySetter
import app.settings.usecase.ContentSettings
import app.settings.usecase.CookieDisabledSetter
import app.settings.usecase.CoppaEnabledFlowProvider
import app.settings.usecase.DeliveryEnabledSetter
import app.settings.usecase.DisableCachingSettingProvider
import app.settings.usecase.GdprEnabledSetter
import app.settings.usecase.GoogleSignInNonceSetter
import app.settings.LanguageCodeSetter
import app.settings.usecase.MinutesPlayedOfflineOnlySetter
import domain.usecase.sound.NegatedSettingSetter
import app.settings.usecase.NoPixelModeProvider
import app.onboarding.OnboardingFlowUseCase
import app.settings.GartaLioSetter
import app.settings.usecase.ParentalIdRequiredSetter
import app.settings.usecase.PlayPaywallEnabledProvider
import app.settings.usecase.ProfileEnabledFlowProvider
import app.settings.usecase.SetBooleanSettingUseCase
import app.settings.SetCustomAppFeedLinkFromUrlUseCase
import app.settings.SetCustomCountryUseCase
import app.onboarding.SetOnboardingRevisionUseCase
import app.settings.usecase.SetOverrideWhenInactiveUseCase
import app.settings.SettingsFlagSetter
import app.settings.usecase.SettingsOption
import app.settings.usecase.SettingsOverview
import app.settings.usecase.SettingsRepository
import app.settings.usecase.SettingsStore
import app.settings.usecase.SettingsSwitch
import app.settings.SoundMusicEnabledFlowUseCase as SoundMusicEnabledFlowProvider
import app.settings.usecase.ToggleSettingUseCase
import app.settings.usecase.UserActivityTrackingProvider
import app.settings3.AppVersionPreferenceHub
import app.settings3.ScreenFactories
import app.state.SharedStateFlow
import domain.usecase.stats.StatsCacheUseCase
import domain.usecase.stats.StatsWatchHistoryUseCase
import app.sync.ReleaseSettingsObserver
import app.ui.click.LicenseDetailsViewModel
import wellbeing.usage.AppUsageAuthority
import app.variable.VariableScope
import arrow.core.partially1
import di.saveClass
import eu.calmenix.unity.NativeHelper
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.singleton
import org.kodein.type.generic

/**
 * The kinds of [GridViewModelImpl] that nothing in the tree builds (18 and 20, the license and search module bodies, and 21, built by 20, are: app/di3/Config kinds 21 and 23), moved aside unchanged. This file stays out of the build.
 */
class GridViewModelImplInternals(
    val index: Int,
) : ModuleProvider<Any> {
    /**
     * Dispatches on index and returns the branch's value as Any. Each branch first casts allArg to
     * the type it expects, so a wrong argument fails before anything is built. Any index without
     * its own branch, including 18 to 21 and negative values, falls through to else and returns
     * Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(allArg: Any): Any =
        when (index) {
            0 -> {
                // Kodein's instance lookups throw when no matching binding exists, so every
                // dependency named in a branch must be bound in the container or the branch fails
                // while it builds.
                val ctx = allArg as NoArgBindingDI<*>
                PreferencesReader(
                    ctx.instance<PreferencesRepository>(),
                )
            }
            // Case 1 passes seven dependencies in constructor order. The last one is a List of
            // PermissionRequirements looked up by the PaywallLinkKey.ASSET_DELIVERY_MANAGERS tag,
            // so only a List binding registered under that same tag satisfies it, not an untagged
            // one.
            1 -> {
                val ctx = allArg as NoArgBindingDI<*>
                FilterStatePersistence(
                    ctx.instance<ReleaseRepository>(),
                    ctx.instance<FlowProvider>(),
                    ctx.instance<LinkSource>(),
                    ctx.instance<DeviceStateRepository>(),
                    ctx.instance<PreferencesRepository>(),
                    ctx.instance<StoreFlows>(),
                    ctx.instance<List<PermissionRequirements>>(
                        tag = PaywallLinkKey.ASSET_DELIVERY_MANAGERS,
                    ),
                )
            }
            2 -> {
                val ctx = allArg as NoArgBindingDI<*>
                ContentDiagnosticsCollector(
                    ctx.instance<ReleaseStateListFlowUseCase>(),
                )
            }
            3 -> {
                val ctx = allArg as NoArgBindingDI<*>
                TelleZoHolder(
                    ctx.instance<TelleZoUseCase>(),
                )
            }
            4 -> {
                // The first seven dependencies are resolved into locals, but they are passed in a
                // different order from the one they were fetched in. Constructor arguments are
                // positional, so the order inside the ReleaseStateFlowUseCase call is the one that
                // must match the constructor, not the order of these lines.
                val ctx = allArg as NoArgBindingDI<*>
                val releaseFlowUseCase = ctx.instance<ReleaseFlowUseCase>()
                val languageContentFilter = ctx.instance<LanguageContentFilter>()
                val configRepository = ctx.instance<ConfigRepository>()
                val preferencesRepository = ctx.instance<PreferencesRepository>()
                val syncRepository = ctx.instance<SyncRepository>()
                // The lookup carries the string tag "access_manager", so it resolves only an
                // AccessManager bound under exactly that tag.
                val accessManager = ctx.instance<AccessManager>(tag = "access_manager")
                val watchScoreSource = ctx.instance<WatchScoreSource>()
                ReleaseStateFlowUseCase(
                    configRepository,
                    preferencesRepository,
                    syncRepository,
                    watchScoreSource,
                    accessManager,
                    languageContentFilter,
                    ctx.instance<ContentScoreFlowUseCase>(),
                    ctx.instance<ContentHolderFlowProvider>(),
                    ctx.instance<VariableScope>(),
                    ctx.instance<PlaylistFlowUseCase>(),
                    ctx.instance<CacheKeysSupplier>(),
                    ctx.instance<ContentLanguageSetting>(),
                    releaseFlowUseCase,
                )
            }
            5 -> {
                val ctx = allArg as NoArgBindingDI<*>
                // The playlist flow is fetched before SyncRepository but passed second, which
                // again follows the constructor's parameter order.
                val playlistFlowUseCase = ctx.instance<PlaylistFlowUseCase>()
                PlaylistOrderedIdsProvider(
                    ctx.instance<SyncRepository>(),
                    playlistFlowUseCase,
                )
            }
            6 -> {
                val ctx = allArg as NoArgBindingDI<*>
                ReviewStateFlowUseCase(
                    ctx.instance<MetricsStore>(),
                )
            }
            7 -> {
                val ctx = allArg as NoArgBindingDI<*>
                FileRepositoryFlow(
                    ctx.instance<StoreFlows>(),
                    ctx.instance<FileLinkSource>(),
                )
            }
            8 -> {
                val ctx = allArg as NoArgBindingDI<*>
                // Returns a function rather than an object. Arrow's partially1 fixes the first
                // parameter of DownloadedContentScreenLinkFunction to the FlowProvider instance,
                // and the remaining parameters are supplied when the returned function is called.
                DownloadedContentScreenLinkFunction.partially1(
                    ctx.instance<FlowProvider>(),
                )
            }
            9 -> {
                val ctx = allArg as NoArgBindingDI<*>
                LanguageCodeSetter(
                    ctx.instance<PreferencesRepository>(),
                )
            }
            10 -> {
                val ctx = allArg as NoArgBindingDI<*>
                FlagsHolder(
                    ctx.instance<DeviceStateRepository>(),
                )
            }
            11 -> {
                val ctx = allArg as NoArgBindingDI<*>
                SettingsFlagSetter(
                    ctx.instance<PreferencesRepository>(),
                )
            }
            12 -> {
                val ctx = allArg as NoArgBindingDI<*>
                SharedStateFlow(
                    ctx.instance<LinkedResourcesSupplier>(),
                    ctx.instance<PreferencesRepository>(),
                )
            }
            13 -> {
                val ctx = allArg as NoArgBindingDI<*>
                ReleaseSettingsObserver(
                    ctx.instance<Application>(),
                    ctx.instance<SettingsRepository>(),
                    ctx.instance<ReleaseFlowUseCase>(),
                )
            }
            14 -> {
                val ctx = allArg as NoArgBindingDI<*>
                // TypedFilterer gets the direct DI container itself instead of resolved instances,
                // so it resolves its own dependencies when it needs them, and missing bindings
                // show up then rather than here.
                TypedFilterer(ctx.directDI)
            }
            // Case 15 resolves more than fifty dependencies in one constructor call. Since they
            // are positional, adding or reordering a constructor parameter of ScreenSettingsHub
            // means editing this list in exactly the same position.
            15 -> {
                val ctx = allArg as NoArgBindingDI<*>
                ScreenSettingsHub(
                    ctx.instance<Application>(),
                    ctx.instance<FileRepository>(),
                    ctx.instance<SharedStyleFlowProvider>(),
                    ctx.directDI.InstanceOrNull(generic<OptionalIntegration>()).also {
                        saveClass(OptionalIntegration::class.java)
                    },
                    ctx.instance<MessageChannel>(),
                    ctx.instance<DeeplinkRouter>(),
                    ctx.instance<SettingsStore>(),
                    ctx.instance<SettingsSwitch>(),
                    ctx.instance<SettingsOption>(),
                    ctx.instance<AlarmExactSettingProvider>(),
                    ctx.instance<ParentalIdRequiredSetter>(),
                    ctx.instance<CoppaEnabledFlowProvider>(),
                    ctx.instance<AppDarkModeEnabledSetter>(),
                    ctx.instance<SetOverrideWhenInactiveUseCase>(),
                    ctx.instance<SettingsRepository>(),
                    ctx.instance<CookieDisabledSetter>(),
                    ctx.instance<AccountSettings>(),
                    ctx.instance<ProfileEnabledFlowProvider>(),
                    ctx.instance<PlaylistShowSelectedLanguageContentOnlyUseCase>(),
                    ctx.instance<BooleanFlagSetter>(),
                    ctx.instance<DisableCachingSettingProvider>(),
                    ctx.instance<GdprEnabledSetter>(),
                    ctx.instance<SoundMusicEnabledFlowProvider>(),
                    ctx.instance<CaToolsRestrictedFlowProvider>(),
                    ctx.instance<NegatedSettingSetter>(),
                    ctx.instance<AppDeliveryMethodProvider>(),
                    ctx.instance<MinutesPlayedOfflineOnlySetter>(),
                    ctx.instance<SetBooleanSettingUseCase>(),
                    ctx.instance<GoogleSignInNonceSetter>(),
                    ctx.instance<PlayPaywallEnabledProvider>(),
                    ctx.instance<AddFavoritesSetter>(),
                    ctx.instance<ContentSettings>(),
                    ctx.instance<SetCustomCountryUseCase>(),
                    ctx.instance<SetCustomAppFeedLinkFromUrlUseCase>(),
                    ctx.instance<GartaLioSetter>(),
                    ctx.instance<ToggleSettingUseCase>(),
                    ctx.instance<DeliveryEnabledSetter>(),
                    ctx.instance<NoPixelModeProvider>(),
                    ctx.instance<SettingsOverview>(),
                    ctx.instance<AllowConsecutivePlaybackProvider>(),
                    ctx.instance<CastSettingUseCase>(),
                    ctx.instance<ChromecastRetryOnlySupportedUseCase>(),
                    ctx.instance<ChromecastPersistentOverlaySetter>(),
                    ctx.instance<OnboardingFlowUseCase>(),
                    ctx.instance<SetOnboardingRevisionUseCase>(),
                    ctx.instance<UserActivityTrackingProvider>(),
                    ctx.instance<AttImmediateOnboardingProvider>(),
                    ctx.instance<ReleaseRepository>(),
                    ctx.instance<FeatureFlagsRepository>(),
                    ctx.instance<ApiKeyProvider>(),
                    ctx.instance<StatsCacheUseCase>(),
                    ctx.instance<StatsWatchHistoryUseCase>(),
                )
            }
            16 -> {
                val ctx = allArg as NoArgBindingDI<*>
                DeviceIdProvider(
                    ctx.instance<DeviceIdRepository>(),
                )
            }
            17 -> {
                val ctx = allArg as NoArgBindingDI<*>
                // The safe cast as? passes null when the holder's purchaseManager is not a
                // PlayPurchaseManager, so the collector must accept a missing manager instead of
                // this branch throwing.
                IapPlayDiagnosticsCollector(
                    ctx.instance<FactoryHolder>().purchaseManager as? PlayPurchaseManager,
                )
            }
            // Returns a Boolean instead of an object. It is true only when firstVisibleReleaseId
            // has at least one non-whitespace character, so an empty id or an id of only spaces,
            // such as "   ", gives false.
            22 -> {
                val state = allArg as SearchState
                state.firstVisibleReleaseId.isNotBlank()
            }
            // Registers one descriptor element for each element serializer, in the order
            // elementSerializers lists them, each named by its serializer's serialName. Element
            // names must be unique in the builder, so two serializers sharing a serialName would
            // make element throw.
            23 -> {
                val builder = allArg as ClassSerialDescriptorBuilder
                for (serializer in EventEntity.Serializer.elementSerializers) {
                    val descriptor = serializer.descriptor
                    builder.element(descriptor.serialName, descriptor)
                }
                // A for loop is not an expression in Kotlin, so the branch ends with Unit to give
                // invoke a value to return.
                Unit
            }
            24 -> {
                // Calls onUnloadingSucceeded2 on the Unity callback only for its effect. The
                // explicit Unit after it makes the branch's result Unit whatever that method
                // returns.
                val ctx = allArg as NativeHelper.UnityCallback
                ctx.onUnloadingSucceeded2()
                Unit
            }
            25 -> {
                val ctx = allArg as NoArgBindingDI<*>
                // Only the Application's packageName String reaches AppUsageAuthority, not the
                // Application itself, so the authority holds no reference to the context.
                AppUsageAuthority(
                    ctx.instance<Application>().packageName,
                )
            }
            26 -> {
                // The cast's result is discarded. It serves only to reject an argument that is not
                // a binding context, and InitialSelectionEvent is built with no dependencies at
                // all.
                allArg as NoArgBindingDI<*>
                InitialSelectionEvent()
            }
            27 -> {
                // The argument must be a String here, and the branch returns whatever
                // FlowUtils.fromValue produces for it.
                val obj = allArg as String
                FlowUtils.fromValue(obj)
            }
            28 -> {
                // Same check as index 22 but on the album state's firstVisibleId: true only for an
                // id with non-whitespace content, and false for "" or blanks.
                val state = allArg as AlbumViewModelState
                state.firstVisibleId.isNotBlank()
            }
            else -> {
                // The cast succeeds only when the argument is Unit itself and then returns Unit.
                // Any other argument for an unlisted index throws a ClassCastException.
                allArg as Unit
            }
        }
}
