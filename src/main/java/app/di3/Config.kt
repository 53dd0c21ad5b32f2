/*
 * Runs one of many dependency-injection and serialization bodies from a single function object,
 * choosing the body by the integer id fixed at construction. Most ids cast the argument to a
 * Kodein NoArgBindingDI, pull dependencies from it with instance or allInstances, and return a
 * newly built service, interactor or factory. Id 25 unwraps a SearchResult, id 26 fills a serial
 * descriptor builder, and id 28 adds an overriding binding to a DI.Builder; the last two return
 * Unit. Only the id decides how the argument is cast, so a caller must pass the matching kind of
 * object or the cast throws ClassCastException.
 */
package app.di3

import account.AccountManager
import analytics.AnalyticsService
import domain.repository.AnalyticsTracker
import android.app.Application
import android.content.Context
import arrow.core.partially1
import billing.PurchaseClient
import cache.MediaCacheProvider
import app.core.value.ClientOs
import clock.DeviceClock
import data.AccountRepository
import app.content.ContentRepository
import data.DownloadRepository
import data.MediaRepository
import data.SessionRepository
import data.SettingsRepository
import device.DeviceInfoProvider
import device.DeviceProperties
import device.DeviceStorage
import dialogs.DialogModel
import downloads.DownloadActionsInteractor
import downloads.DownloadListInteractor
import environment.AppEnvironment
import environment.defaultEnvironmentFactories
import events.EventParameters
import features.FeatureToggles
import flags.FeatureFlagStore
import handlers.CompletionHandler
import handlers.StartHandler
import handlers.UpdateHandler
import identity.DeviceIdStore
import installation.InstallationIdProvider
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import library.LibraryInteractor
import licensing.LicenseChecker
import logging.EventLogger
import media.MediaInteractor
import network.NetworkMonitor
import notifications.NotificationSettings
import org.kodein.di.DI
import app.di3.GridViewModelImpl as DiLambdas
import org.kodein.di.allInstances
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.kodein.di.singleton
import overrides.OverridingAccountManager
import playback.PlaybackInteractor
import playback.PlaybackSettings
import player.PlayerController
import profile.ProfileInteractor
import profile.ProfileListInteractor
import purchases.PurchaseHandler
import reports.ReportScreenModel
import app.keyword.SearchResult
import screens.HomeScreenModel
import search.SearchApi
import searchdata.SearchDataSource
import startup.AppInitializer
import store.StorePurchaseClient
import storebilling.StorePurchaseHandler
import sync.SyncManager
import sync.SyncScheduler
import sync.SyncStateInteractor
import sync.SyncStateStore
import sync.SyncStatusProvider
import app.asset.geometry.InstantSerializer
import widget.WidgetUpdater
import java.io.File

/**
 * The kinds of [Config] that nothing in the tree builds (only 21 and 23, the license and search modules, are: app/bookmark/sync/LambdaDispatcher kind 5), moved aside unchanged. This file stays out of the build.
 */
@OptIn(InternalSerializationApi::class)
class ConfigInternals(@JvmField val id: Int) : (Any?) -> Any? {

    /**
     * The unchecked casts below turn numbered instances into generic function types, which the
     * runtime cannot check. Each branch casts its argument before using it, so a wrong argument
     * fails at once instead of inside a constructor.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        // Ids 21 and 23 have no branch, so they fall to the else branch, as do any other unlisted
        // values such as 29 or negative numbers.
        when (id) {
            0 -> {
                val di = o as NoArgBindingDI<*>
                val contentRepository = di.instance<ContentRepository>()
                return LibraryInteractor(contentRepository)
            }
            1 -> {
                val di = o as NoArgBindingDI<*>
                val contentRepository = di.instance<ContentRepository>()
                return PlaybackInteractor(contentRepository)
            }
            2 -> {
                // The result of the cast is unused, but the cast still makes this id throw when it
                // is given anything other than a binding receiver.
                o as NoArgBindingDI<*>
                return DeviceInfoProvider()
            }
            3 -> {
                val di = o as NoArgBindingDI<*>
                val playbackSettings = di.instance<PlaybackSettings>()
                // The tag selects one File binding among possibly several, so a binding registered
                // under another tag or none is not found here.
                val cacheDir = di.instance<File>(tag = "exoplayer::cache_dir")
                return MediaCacheProvider(playbackSettings, cacheDir)
            }
            4 -> {
                val di = o as NoArgBindingDI<*>
                val clientOs = di.instance<ClientOs>(tag = "client_os")
                val deviceProperties = di.instance<DeviceProperties>()
                // allInstances gathers every AnalyticsTracker binding into a list, which is empty
                // when none is bound, unlike instance, which needs exactly one match.
                val trackers = di.allInstances<AnalyticsTracker>()
                val syncScheduler = di.instance<SyncScheduler>()
                val accountRepository = di.instance<AccountRepository>()
                val eventLogger = di.instance<EventLogger>()
                return AnalyticsService(clientOs, deviceProperties, trackers, syncScheduler, accountRepository, eventLogger)
            }
            5 -> {
                val di = o as NoArgBindingDI<*>
                val context = di.instance<Context>()
                val syncScheduler = di.instance<SyncScheduler>()
                val networkMonitor = di.instance<NetworkMonitor>()
                val deviceStorage = di.instance<DeviceStorage>()
                val settingsRepository = di.instance<SettingsRepository>()
                // The three handler lists are collected separately, so each handler type can have
                // any number of bindings, including none.
                val startHandlers = di.allInstances<StartHandler>()
                val updateHandlers = di.allInstances<UpdateHandler>()
                val completionHandlers = di.allInstances<CompletionHandler>()
                return SyncManager(
                    context,
                    syncScheduler,
                    networkMonitor,
                    deviceStorage,
                    settingsRepository,
                    startHandlers,
                    updateHandlers,
                    completionHandlers
                )
            }
            6 -> {
                val di = o as NoArgBindingDI<*>
                val syncStateStore = di.instance<SyncStateStore>()
                val sessionRepository = di.instance<SessionRepository>()
                return SyncStateInteractor(sessionRepository, syncStateStore)
            }
            7 -> {
                val di = o as NoArgBindingDI<*>
                val downloadRepository = di.instance<DownloadRepository>()
                return DownloadListInteractor(downloadRepository)
            }
            8 -> {
                val di = o as NoArgBindingDI<*>
                // partially1 fixes the SettingsRepository as the first argument of
                // createSettingsReader and returns a function that takes the remaining arguments,
                // so the binding yields a function rather than a reader object.
                return ::createSettingsReader.partially1(di.instance<SettingsRepository>())
            }
            9 -> {
                val di = o as NoArgBindingDI<*>
                val downloadRepository = di.instance<DownloadRepository>()
                return DownloadActionsInteractor(downloadRepository)
            }
            10 -> {
                val di = o as NoArgBindingDI<*>
                val accountManager = di.instance<AccountManager>()
                val contentRepository = di.instance<ContentRepository>()
                return ProfileInteractor(accountManager, contentRepository)
            }
            11 -> {
                val di = o as NoArgBindingDI<*>
                val mediaRepository = di.instance<MediaRepository>()
                return MediaInteractor(mediaRepository)
            }
            12 -> {
                val di = o as NoArgBindingDI<*>
                val contentRepository = di.instance<ContentRepository>()
                return ProfileListInteractor(contentRepository)
            }
            13 -> {
                val di = o as NoArgBindingDI<*>
                // Passing directDI lets the controller fetch its own dependencies later instead of
                // receiving them all here; ids 14, 15 and the else branch use the same approach
                // for their factories.
                return PlayerController(di.directDI)
            }
            14 -> {
                val di = o as NoArgBindingDI<*>
                return HomeScreenModel.Factory(di.directDI)
            }
            15 -> {
                val di = o as NoArgBindingDI<*>
                return DialogModel.Factory(di.directDI)
            }
            16 -> {
                val di = o as NoArgBindingDI<*>
                // This asks for the Application binding and widens it to Context, so it may be a
                // different object from the Context binding that id 5 receives.
                val context: Context = di.instance<Application>()
                val contentRepository = di.instance<ContentRepository>()
                val notificationSettings = di.instance<NotificationSettings>()
                val syncStatusProvider = di.instance<SyncStatusProvider>()
                return WidgetUpdater(context, contentRepository, notificationSettings, syncStatusProvider)
            }
            17 -> {
                o as NoArgBindingDI<*>
                return DeviceClock()
            }
            18 -> {
                val di = o as NoArgBindingDI<*>
                // Unlike the tag lookups above, this calls a binding that takes a String argument
                // and passes "device_id" to it, so each argument value can yield its own store.
                val deviceIdStore = di.instance<String, DeviceIdStore>(arg = "device_id")
                return InstallationIdProvider(deviceIdStore)
            }
            19 -> {
                val di = o as NoArgBindingDI<*>
                val application = di.instance<Application>()
                val factories = di.allInstances<AppEnvironment.Factory>()
                // The default factories come first in the list, ahead of the bound ones. find
                // returns a nullable value, so the !! throws NullPointerException when no factory
                // matches this application.
                val provider = AppEnvironment.find(application, defaultEnvironmentFactories + factories)
                // The created components receive the full binding receiver, so they can draw on
                // any binding in this container.
                val components = (provider!! as AppEnvironment.Factory).create(application, di)
                return AppInitializer(application, components)
            }
            20 -> {
                val di = o as NoArgBindingDI<*>
                val purchaseClient: PurchaseClient = di.instance<AppEnvironment.Dependencies.Billing>().purchaseClient()
                // The safe cast yields null for any client that is not a StorePurchaseClient, and
                // that case gets the disabled handler instead of an exception.
                val storeClient = purchaseClient as? StorePurchaseClient
                return if (storeClient == null) PurchaseHandler.Disabled() else StorePurchaseHandler(storeClient)
            }
            22 -> {
                o as NoArgBindingDI<*>
                return LicenseChecker()
            }
            24 -> {
                val di = o as NoArgBindingDI<*>
                val searchApi = di.instance<SearchApi>()
                return SearchDataSource(searchApi)
            }
            25 -> {
                val result = o as SearchResult
                return result.value
            }
            26 -> {
                // This branch builds a descriptor with four required elements in a fixed order:
                // id, type, timestamp and parameters. Each element gets no annotations, and the
                // false marks it as not optional.
                val builder = o as ClassSerialDescriptorBuilder
                val stringDescriptor = String.serializer().descriptor
                builder.element("id", stringDescriptor, emptyList(), false)
                builder.element("type", stringDescriptor, emptyList(), false)
                builder.element("timestamp", InstantSerializer.descriptor, emptyList(), false)
                builder.element(
                    "parameters",
                    buildSerialDescriptor(
                        "kotlinx.serialization.Sealed<${EventParameters::class.simpleName}>",
                        PolymorphicKind.SEALED,
                        builder = DiLambdas(23) as ClassSerialDescriptorBuilder.() -> Unit
                    ),
                    emptyList(),
                    false
                )
                // Descriptor builders return nothing, but invoke must return a value, so Unit is
                // returned explicitly; id 28 does the same.
                return Unit
            }
            27 -> {
                val di = o as NoArgBindingDI<*>
                val featureFlagStore = di.instance<FeatureFlagStore>()
                val sources = di.allInstances<FeatureToggles.Source>()
                return FeatureToggles(featureFlagStore, sources)
            }
            28 -> {
                val builder = o as DI.Builder
                with(builder) {
                    // overrides = true allows this binding to replace an existing AccountManager
                    // binding, which Kodein would otherwise reject as a duplicate. Being a
                    // singleton, the OverridingAccountManager is created once, on first retrieval,
                    // and shared after that.
                    bind<AccountManager>(overrides = true) with singleton(
                        creator = DiLambdas(26) as NoArgBindingDI<Any>.() -> OverridingAccountManager
                    )
                }
                return Unit
            }
            else -> {
                // Every id without its own branch reaches this point, so passing an unlisted id
                // that does not come with a binding receiver fails on this cast.
                val di = o as NoArgBindingDI<*>
                return ReportScreenModel.Factory(di.directDI)
            }
        }
    }
}
