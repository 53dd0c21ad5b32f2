/*
 * Selects, by a fixed integer index, one of many Kodein binding bodies and small helper lambdas,
 * and runs it on an untyped input. ModuleBindingsInternals is one Function1 whose index picks the
 * branch, so the caller must pair each index with the input type that branch casts to. Most
 * branches treat the input as a NoArgBindingDI and build one object from instances resolved from
 * the container. Others format values, override DI bindings, or fill a crash-report configuration
 * builder and append an HTTP sender configuration to it.
 */
package app.di10

import analytics.DatabaseName
import analytics.EventStore
import analytics.SessionTracker
import analytics.StoreKey
import android.app.Application
import android.content.Context
import androidx.room.Room
import assets.AssetDeliveryModule
import app.access.AccessManager
import billing.PurchaseManager
import billingext.PurchaseObserver
import cache.CacheIndex
import controller.PlayerController
import core.AppInfoProvider
import core.EventDispatcher
import core.FeedFilter
import core.KeyValueStorage
import core.TimeProvider
import crash.CrashReportSettings
import data.asset_delivery_play.AssetPackRepository
import data.asset_delivery_play.AssetPackStatus
import data.asset_delivery_play.worker.AssetPackWorkScheduler
import device.DeviceInfo
import device.DisplayInfo
import eu.calmenix.mediabox.analytics.mediabox.local.Database
import events.EventForwarder
import feed.ChannelFeedLoader
import feed.FeedMapper
import feed.FeedSettings
import feed.HomeFeedLoader
import feed.SearchFeedLoader
import kotlin.jvm.internal.DefaultConstructorMarker
import locale.LocaleRepository
import locale.VariableRepository
import logging.AppLogTree
import media.NetworkSource
import media.UpstreamSource
import mediasource.MediaSourceFactory
import migration.Migration
import migration.MigrationRunner
import network.HttpClientProvider
import org.acra.ReportField
import org.acra.data.StringFormat
import org.acra.sender.HttpSender
import org.kodein.di.DI
import org.kodein.di.DirectDI
import org.kodein.di.allInstances
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.kodein.di.singleton
import playback.PlayerConfig
import playback.PlayerFactory
import player.PlayerCache
import player.PlayerItem
import player.PlayerSettings
import profile.ProfileApi
import profile.ProfileReader
import profile.ProfileService
import profile.ProfileWriter
import providers.ProviderBindings
import providers.ScopedBindings
import serialization.JsonCodec
import session.MediaSessionHelper
import settings.SettingsRepository
import source.SourceApi
import source.SourceCache
import source.SourceGateway
import source.SourceIndex
import startup.StartupCoordinator
import storage.KeyValueStore
import timber.log.Timber
import tracks.TrackInfo
import tracks.TrackSelector

/**
 * The kinds of [ModuleBindings] that nothing in the tree constructs, moved aside unchanged (this file
 * stays out of the build, build/left-out.txt, until what they name compiles).
 * One function type serves many bindings. index selects the branch, and each branch expects its
 * own input type.
 */
class ModuleBindingsInternals(
    val index: Int
) : Function1<Any?, Any> {

    /**
     * Each branch casts input to its own expected type, so a wrong input throws
     * ClassCastException, and a null input throws for every branch except 2. Any index not listed,
     * including 12 and 16, reaches the else branch and builds an EventForwarder.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any = when (index) {
        // Every instance() call resolves by the declared local type, so each of these types needs
        // a matching binding in the container or resolution fails when this binding runs.
        0 -> with(input as NoArgBindingDI<*>) {
            val networkSourceFactory: NetworkSource.Factory = instance()
            val feedSettings: FeedSettings = instance()
            val httpClientProvider: HttpClientProvider = instance()
            val assetPackRepository: AssetPackRepository = instance()
            val assetPackStatus: AssetPackStatus = instance()
            val workScheduler: AssetPackWorkScheduler = instance()
            // The network source factory is resolved first but passed last, so the argument order
            // here has to follow the constructor, not the order of retrieval.
            AssetDeliveryModule.Dependencies(
                feedSettings,
                httpClientProvider,
                assetPackRepository,
                assetPackStatus,
                workScheduler,
                networkSourceFactory
            )
        }
        // Joins the elements' string forms with a pipe: a set of "a" and "b" gives "a|b", and an
        // empty set gives an empty string.
        1 -> (input as Set<*>).joinToString("|")
        // A null item gives an empty string instead of null, so the result always satisfies the
        // non-null Any return type.
        2 -> (input as PlayerItem?)?.displayName() ?: ""
        3 -> {
            // The cast only checks the type; any TrackInfo yields true.
            input as TrackInfo
            true
        }
        4 -> with(input as NoArgBindingDI<*>) {
            // allInstances collects every FeedFilter binding, so an empty list is passed when none
            // are bound.
            HomeFeedLoader(instance<SourceGateway>(), instance<FeedMapper>(), allInstances<FeedFilter>())
        }
        5 -> with(input as NoArgBindingDI<*>) {
            SearchFeedLoader(instance<SourceGateway>(), instance<FeedMapper>(), allInstances<FeedFilter>())
        }
        6 -> with(input as NoArgBindingDI<*>) {
            // directDI resolves the PurchaseManager right away, while the observer is being
            // created.
            PurchaseObserver(directDI.instance<PurchaseManager>())
        }
        7 -> with(input as NoArgBindingDI<*>) {
            ChannelFeedLoader(instance<SourceGateway>(), instance<FeedMapper>(), allInstances<FeedFilter>())
        }
        8 -> with(input as NoArgBindingDI<*>) {
            val name = DatabaseName.DATABASE.value
            // The database file name comes from DatabaseName.DATABASE, and the Application
            // instance supplies the context Room needs.
            Room.databaseBuilder(instance<Application>(), Database::class.java, name).build()
        }
        9 -> with(input as NoArgBindingDI<*>) {
            val storeName = StoreKey.EVENT.value
            // The store is resolved through a factory binding that takes the event store key as
            // its argument.
            val store: KeyValueStore = instance(arg = storeName)
            val json: JsonCodec = instance()
            EventStore(store, json)
        }
        // Maps a cache entry to its key.
        10 -> (input as CacheIndex.Entry).key
        11 -> {
            // Fills the crash-report builder passed in, writing each value through the builder's
            // own property table at the indices shown.
            val builder = input as le.e_2
            val properties = le.e_2.D
            builder.i.a(true, properties[7])
            builder.p.a(CrashReportSettings::class.java, properties[14])
            builder.z.a(StringFormat.JSON, properties[24])
            val reportContent = listOf(
                ReportField.REPORT_ID, ReportField.APP_VERSION_CODE,
                ReportField.APP_VERSION_NAME, ReportField.PACKAGE_NAME, ReportField.PHONE_MODEL,
                ReportField.BRAND, ReportField.PRODUCT, ReportField.ANDROID_VERSION, ReportField.BUILD,
                ReportField.TOTAL_MEM_SIZE, ReportField.AVAILABLE_MEM_SIZE, ReportField.CUSTOM_DATA,
                ReportField.IS_SILENT, ReportField.STACK_TRACE, ReportField.DISPLAY,
                ReportField.USER_COMMENT, ReportField.USER_APP_START_DATE, ReportField.USER_CRASH_DATE,
                ReportField.DUMPSYS_MEMINFO, ReportField.LOGCAT, ReportField.MEDIA_CODEC_LIST,
                ReportField.THREAD_DETAILS
            )
            // Fixes which report fields are collected, in this order.
            builder.g.a(reportContent, properties[5])
            // ConfigBindings(14) is run on a fresh sender builder and must fill it in before its
            // values are read below.
            val senderInitializer = ConfigBindings(14)
            val pluginConfigurations = builder.C.d(builder, properties[27]) as List<*>?
            val senderBuilder = le.h_2()
            senderInitializer.invoke(senderBuilder)
            // Stops the whole configuration with the message "uri must be assigned." when the
            // sender builder's c is still null.
            if (senderBuilder.c == null) {
                throw IllegalStateException("uri must be assigned.")
            }
            // The HTTP sender configuration is created through its defaults constructor (values + mask + marker).
            val constructor = le.g_2::class.java.getConstructor(
                java.lang.Boolean.TYPE,
                String::class.java,
                String::class.java,
                String::class.java,
                HttpSender.Method::class.java,
                Integer.TYPE,
                Integer.TYPE,
                java.lang.Boolean.TYPE,
                Class::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE,
                List::class.java,
                Map::class.java,
                Integer.TYPE,
                DefaultConstructorMarker::class.java
            )
            // Reads each sender value back through the sender builder's property table, indices 0
            // to 14 in constructor order.
            val senderProperties = le.h_2.r
            // Parameters declared as primitive Boolean or int cannot take null in newInstance, so
            // missing values there fall back to false or 0. The boxed Int and the reference types
            // keep null.
            val senderConfiguration = constructor.newInstance(
                senderBuilder.b.d(senderBuilder, senderProperties[0]) as Boolean? ?: false,
                senderBuilder.c,
                senderBuilder.d.d(senderBuilder, senderProperties[1]) as String?,
                senderBuilder.e.d(senderBuilder, senderProperties[2]) as String?,
                senderBuilder.f.d(senderBuilder, senderProperties[3]) as HttpSender.Method?,
                senderBuilder.g.d(senderBuilder, senderProperties[4]) as Int? ?: 0,
                senderBuilder.h.d(senderBuilder, senderProperties[5]) as Int? ?: 0,
                senderBuilder.i.d(senderBuilder, senderProperties[6]) as Boolean? ?: false,
                senderBuilder.j.d(senderBuilder, senderProperties[7]) as Class<*>?,
                senderBuilder.k.d(senderBuilder, senderProperties[8]) as String?,
                senderBuilder.l.d(senderBuilder, senderProperties[9]) as Int?,
                senderBuilder.m.d(senderBuilder, senderProperties[10]) as String?,
                senderBuilder.n.d(senderBuilder, senderProperties[11]) as Boolean? ?: false,
                senderBuilder.o.d(senderBuilder, senderProperties[12]) as Boolean? ?: false,
                senderBuilder.p.d(senderBuilder, senderProperties[13]) as List<*>?,
                senderBuilder.q.d(senderBuilder, senderProperties[14]) as Map<*, *>?,
                senderBuilder.a,
                null
            )
            // When no plugin configurations are set yet, the sender configuration starts a new
            // one-element list. Otherwise a new list with the sender configuration at the end
            // replaces the old one.
            val updatedConfigurations = pluginConfigurations?.plus(senderConfiguration) ?: listOf(senderConfiguration)
            builder.C.a(updatedConfigurations, properties[27])
            // The builder is changed in place, and Unit is returned because invoke must return a
            // non-null value.
            Unit
        }
        13 -> with(input as DI.Builder) {
            // Both bindings carry a "::test" tag and overrides = true, so each declares that it
            // overrides the binding registered under the same type and tag. The singleton creates
            // its instance once, on first request.
            bind<AccessManager>(tag = "access_manager::test", overrides = true) with
                singleton(creator = ConfigBindings(15) as NoArgBindingDI<Any>.() -> AccessManager)
            bind<PurchaseManager>(tag = "purchase_manager::test", overrides = true) with
                singleton(creator = ProviderBindings(12) as NoArgBindingDI<Any>.() -> PurchaseManager)
            Unit
        }
        14 -> with(input as NoArgBindingDI<*>) {
            // Built from the player settings and the media session helper.
            PlayerFactory(instance<PlayerSettings>(), instance<MediaSessionHelper>())
        }
        15 -> with(input as NoArgBindingDI<*>) {
            val networkSourceFactory: NetworkSource.Factory = instance()
            val playerCache: PlayerCache = instance()
            // The two UpstreamSource.Factory bindings share a type and differ only by tag, so
            // swapping these tags would swap the upstream and local sources.
            val upstreamFactory: UpstreamSource.Factory = instance(tag = "exoplayer::data_source::upstream")
            val localFactory: UpstreamSource.Factory = instance(tag = "exoplayer::data_source::local")
            MediaSourceFactory(playerCache, networkSourceFactory, upstreamFactory, localFactory)
        }
        // Passes the binding context with selector 1 to ScopedBindings.
        17 -> ScopedBindings(input as NoArgBindingDI<*>, 1)
        18 -> with(input as NoArgBindingDI<*>) {
            // The Application instance is used as the Context.
            val context: Context = instance<Application>()
            PlayerController(context, instance<PlayerConfig>())
        }
        19 -> with(input as NoArgBindingDI<*>) {
            // All eight collaborators are resolved by type alone, with no tags.
            StartupCoordinator(
                instance<JsonCodec>(),
                instance<DeviceInfo>(),
                instance<EventDispatcher>(),
                instance<SettingsRepository>(),
                instance<TrackSelector>(),
                instance<SessionTracker>(),
                instance<AppInfoProvider>(),
                instance<DisplayInfo>()
            )
        }
        20 -> with(input as NoArgBindingDI<*>) {
            // Receives every bound Migration in one list, together with the JSON codec.
            MigrationRunner(allInstances<Migration>(), instance<JsonCodec>())
        }
        21 -> with(input as NoArgBindingDI<*>) {
            // The store is resolved through the factory binding with argument "locales", which
            // keeps it apart from the "vars" store in branch 22.
            val store: KeyValueStore = instance(arg = "locales")
            val context: Context = instance<Application>()
            LocaleRepository(context, store)
        }
        22 -> with(input as NoArgBindingDI<*>) {
            val store: KeyValueStore = instance(arg = "vars")
            // Uses the KeyValueStore created for the "vars" argument.
            VariableRepository(store, instance<JsonCodec>())
        }
        23 -> with(input as NoArgBindingDI<*>) {
            // Branches 23 to 28 each build one object from a single resolved dependency, except
            // 24, which uses two.
            ProfileReader(instance<KeyValueStorage>())
        }
        24 -> with(input as NoArgBindingDI<*>) {
            ProfileService(instance<ProfileApi>(), instance<PlayerSettings>())
        }
        25 -> with(input as NoArgBindingDI<*>) {
            ProfileWriter(instance<KeyValueStorage>())
        }
        26 -> with(input as NoArgBindingDI<*>) {
            // The gateway built here is the one branches 4, 5 and 7 resolve for their feed
            // loaders.
            SourceGateway(instance<SourceApi>())
        }
        27 -> with(input as NoArgBindingDI<*>) {
            SourceCache(instance<KeyValueStorage>())
        }
        28 -> with(input as NoArgBindingDI<*>) {
            SourceIndex(instance<KeyValueStorage>())
        }
        else -> with(input as NoArgBindingDI<*>) {
            // Default branch: it handles every index not matched above.
            val eventDispatcher: EventDispatcher = instance()
            val timeProvider: TimeProvider = instance()
            // The time provider comes first in the constructor, even though it is resolved second.
            EventForwarder(timeProvider, eventDispatcher)
        }
    }
}
