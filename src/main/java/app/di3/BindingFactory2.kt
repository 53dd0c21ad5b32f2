/*
 * Maps a fixed integer index to one of many factory bodies and runs the chosen one on each call to
 * invoke, passing in an untyped argument. Most cases cast that argument and build one object from
 * values fetched with its e().c(generic<T>(), null) chain, one fetch per constructor parameter
 * type. Other cases ignore the argument and return a new instance, or act on the argument and
 * return Unit. Indices 15, 18, 19, 21, 22 and any value outside 0..28 fall through to else and
 * also return Unit.
 */
package app.di3

import android.app.Application
import android.content.Context
import app.sollerix.LinkResolverHolder
import app.billing.BillingSource
import bookmark.usecase.BookmarkDownloadStateSupplier
import app.rentavia.PreloadWheelUseCase
import domain.usecase.media.ContentGetUseCase
import domain.usecase.media.ContentHolderFlowProvider
import domain.usecase.media.ContentSetUseCase
import domain.usecase.media.ContentUpdateUseCase
import domain.usecase.media.DownloadableLinksProvider
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import domain.usecase.media.PlaylistItemListFlowUseCase
import domain.usecase.media.ReleaseFlowUseCase
import file.convert.FileConverterProcessor as CompositeFileConverter
import domain.repository.DeviceStateRepository
import domain.repository.EventBusImpl
import domain.repository.FlowProvider
import domain.repository.PreferencesRepository
import domain.repository.ProductCatalog
import domain.repository.ReleaseSources
import domain.repository.StoreFlows
import app.di.DispatcherHolder
import web.diagnostics.WebDiagnostics
import galtevio.EpisodeMetadataFlow
import galtevio.ResourcesFlow
import domain.usecase.ArchiveDownloadUseCase
import domain.usecase.LocalizationOverlaySystem
import domain.usecase.RollOutConfigFlowUseCase
import app.file.repository.ContentLoader
import app.file.repository.FileRepository
import app.gallery.WebArchiveGet
import app.io.failIO
import app.io.successIO
import app.keyword.SearchScreen
import license.LicenseRepositoryImpl
import link.LinkResolver
import link.LinkSource
import app.model.Result
import purchase.PurchaseEventBus
import app.purchase.stub.FactoryHolder
import talmeno.gate.ReviewGateway
import app.search.suggest.RatedKeyword
import serialization.JsonSerializer
import serialization.Serializer
import app.session.SessionSource
import app.settings.SettingStateFlowProvider
import player.IdentityTransformer
import app.util.ValueHolder
import unity.usecase.UnityEnabledFlowFactory
import settings.AppUsageSettingsChild
import web.variables.WebVariableApiPlugin
import eu.calmenix.unity.NativeHelper
import org.kodein.type.generic

/**
 * The kinds of [BindingFactory2] that nothing in the tree builds (only 21, ThunkTask's keyword filter, and 22, the telleZo module body, are), moved aside unchanged. This file stays out of the build.
 */
class BindingFactory2Internals(val index: Int) : (Any?) -> Any? {

    /**
     * Each branch casts p to the type it needs, so a p of the wrong type makes the cast throw.
     * Branches that never read p accept anything, null included.
     */
    override fun invoke(p: Any?): Any? {
        return when (index) {
            0 -> {
                val binding = p as Ie.r_2<*>
                // Each fetch passes the parameter's generic type token with null as the second
                // argument, and the fetched value goes straight into the constructor.
                val linkResolver = binding.e().c(generic<LinkResolver>(), null)
                LinkResolverHolder(linkResolver)
            }
            1 -> {
                val binding = p as Ie.r_2<*>
                val contentSet = binding.e().c(generic<ContentSetUseCase>(), null)
                val contentGet = binding.e().c(generic<ContentGetUseCase>(), null)
                // The constructor takes the set use case first and the get use case second, so
                // both fetches are written in that same order.
                ContentUpdateUseCase(contentSet, contentGet)
            }
            2 -> {
                val binding = p as Ie.r_2<*>
                val linkResolver = binding.e().c(generic<LinkResolver>(), null)
                val releaseFlow = binding.e().c(generic<ReleaseFlowUseCase>(), null)
                DownloadableLinksProvider(linkResolver, releaseFlow)
            }
            3 -> {
                val binding = p as Ie.r_2<*>
                val playlistItems = binding.e().c(generic<PlaylistItemListFlowUseCase>(), null)
                PlaylistItemListByIdFlowUseCase(playlistItems)
            }
            4 -> {
                val binding = p as Ie.r_2<*>
                val productCatalog = binding.e().c(generic<ProductCatalog>(), null)
                BookmarkDownloadStateSupplier(productCatalog)
            }
            5 -> {
                val binding = p as Ie.r_2<*>
                val resourcesFlow = binding.e().c(generic<ResourcesFlow>(), null)
                val storeFlows = binding.e().c(generic<StoreFlows>(), null)
                // Fetch order and argument order differ here: ResourcesFlow is fetched first but
                // passed second. Case 6 fetches in argument order, so changing a constructor
                // signature means checking both orders.
                EpisodeMetadataFlow(storeFlows, resourcesFlow)
            }
            6 -> {
                val binding = p as Ie.r_2<*>
                val storeFlows = binding.e().c(generic<StoreFlows>(), null)
                val resourcesFlow = binding.e().c(generic<ResourcesFlow>(), null)
                RollOutConfigFlowUseCase(storeFlows, resourcesFlow)
            }
            7 -> {
                val binding = p as Ie.r_2<*>
                val storeFlows = binding.e().c(generic<StoreFlows>(), null)
                val flowProvider = binding.e().c(generic<FlowProvider>(), null)
                PreloadWheelUseCase(storeFlows, flowProvider)
            }
            8 -> {
                val binding = p as Ie.r_2<*>
                val preferences = binding.e().c(generic<PreferencesRepository>(), null)
                SettingStateFlowProvider(preferences)
            }
            9 -> {
                val binding = p as Ie.r_2<*>
                val deviceState = binding.e().c(generic<DeviceStateRepository>(), null)
                SessionSource(deviceState)
            }
            // Cases 10, 11, 14 and 25 build a fresh object on every call. No instance is cached
            // here.
            10 -> EventBusImpl()
            11 -> PurchaseEventBus()
            12 -> {
                val binding = p as Ie.r_2<*>
                // Cases 12 and 13 hand the whole e() result to the factory instead of individual
                // fetched values.
                WebVariableApiPlugin.Factory(binding.e())
            }
            13 -> {
                val binding = p as Ie.r_2<*>
                WebDiagnostics.WebDiagnosticsProvider(binding.e())
            }
            14 -> IdentityTransformer()
            16 -> {
                // The nullable cast lets null through, and null becomes failIO with an
                // IllegalArgumentException. An empty list is not null, so it takes the successIO
                // path.
                val list = p as List<*>?
                if (list != null) successIO(list)
                else failIO(IllegalArgumentException("Purchase details list must not be null!"))
            }
            // Each call makes a new BillingSource that starts from Result.Loading(null, 2).
            17 -> BillingSource(Result.Loading(null, 2))
            // p must be a non-null SearchScreen, or the cast throws. The branch returns that
            // screen's searchButtonLink.
            20 -> (p as SearchScreen).searchButtonLink
            23 -> {
                val callback = p as NativeHelper.UnityCallback
                callback.onUnloadingFailed2()
                // Unit is returned explicitly so this branch gives the same result as else after
                // the callback has run.
                Unit
            }
            24 -> {
                val binding = p as Ie.r_2<*>
                // The fetched Application is stored under the wider Context type before it is
                // passed on.
                val context: Context = binding.e().c(generic<Application>(), null)
                val preferences = binding.e().c(generic<PreferencesRepository>(), null)
                UnityEnabledFlowFactory(context, preferences)
            }
            25 -> AppUsageSettingsChild()
            26 -> {
                val client = p as Ma.c_2
                val requestPhase = Za.f_2.i
                val requestInterceptor = Sa.i_2(3, null)
                // The client's e receives a single f call. After it, the client's f receives two
                // calls that share the same ab.f_2.g value: the one built from the client comes
                // first, then Sa.m_2(3, null). The calls run in exactly this sequence.
                client.e.f(requestPhase, requestInterceptor)
                val responsePhase = ab.f_2.g
                val clientInterceptor = Sa.j(client, null)
                val responsePipeline = client.f
                responsePipeline.f(responsePhase, clientInterceptor)
                responsePipeline.f(responsePhase, Sa.m_2(3, null))
                Unit
            }
            27 -> {
                val builder = p as Ta.c_2<*>
                val config = builder.b as Sa.q_2
                // config.a and config.b each pass through ub.w_2.h0 once. The second result is
                // then given to two separate builder entries.
                val validators = ub.w_2.h0(config.a)
                val exceptionHandlers = ub.w_2.h0(config.b)
                val expectSuccess = config.c
                // Four builder.a calls follow, each pairing a key with a value built from
                // expectSuccess, the validators or the exception handlers. The branch returns Unit
                // once all four have run.
                builder.a(Ta.m_2.a, Sa.r_2.b(expectSuccess, null))
                builder.a(Ta.j.a, Sa.r_2.c(validators, null))
                builder.a(Sa.Q_2.a, Sa.r_2.d(exceptionHandlers, null))
                builder.a(Sa.L_2.a, Sa.r_2.e(exceptionHandlers, null))
                Unit
            }
            // Returns the string form of property a of the cast p.
            28 -> (p as Ua.b_2.a_2).a.toString()
            else -> Unit
        }
    }
}
