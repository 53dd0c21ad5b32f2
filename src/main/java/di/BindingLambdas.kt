/*
 * Static factory and module functions that each take an untyped receiver and cast it to the shape
 * they need. The create functions cast it to a BindingContextImpl and resolve each dependency by
 * type through its direct Kodein context, adding a string tag where one is given. They then
 * construct one object. The module functions cast it to ModuleDsl.Builder, register bindings on it
 * and return Done. The feature factories share one pattern: a CoreProvider, a FeatureStore and
 * every bound FeatureComponent, plus extra dependencies only where a feature's constructor takes
 * them. A receiver of the wrong type fails with a ClassCastException on the first line of each
 * function.
 */
package di

import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import assetfetch.AssetFetcher
import binders.BindBuilder
import bindings.BindingContextImpl
import bindings.BindingScope
import org.kodein.di.bindings.Provider as ProviderBinding
import bindings.SingletonBinding
import cache.MediaCache
import callbacks.Callback
import checks.BuildChecks
import org.kodein.di.DirectDI as BindingContext
import container.ModuleDsl
import content.ContentService
import core.CoreProvider
import creators.SingletonCreators
import data.asset_delivery_play.util.DeliveryCreators
import decoders.FrameDecoder
import decoders.VectorDecoder
import delivery.DeliveryManager
import deliveryimpl.DefaultDeliveryManager
import domain.FeatureComponent
import domain.FeatureHandler
import domain.SettingsRepository
import features.AlternateFeature
import features.FeatureStore
import features.HandlerFeature
import features.SettingsFeature
import features.StandardFeature
import fetch.CacheFactories
import fetch.NetworkFetcher
import imaging.Components
import imaging.ImageLoaderApi
import imaging.LazyFactories
import imaging.RealLoader
import imaging.ResourceUri
import app.file.repository.ContentLoader
import media.MediaConfig
import media.MediaSource
import options.ImageOptions
import org.kodein.type.TypeToken
import org.kodein.type.generic
import playback.SourceProvider
import runtime.Done
import runtime.Lazies
import storage.AssetStorage
import tags.BindingTag
import transport.CallFactory
import videofetch.VideoPreviewFetcher

/**
 * Implements Callback but declares no instance members; all of its behaviour lives in the
 * companion's static functions.
 */
class BindingLambdas : Callback {

    companion object {

        /**
         * Builds a SettingsFeature from the shared trio plus a SettingsRepository. allInstances
         * gathers every FeatureComponent bound in the container, so the feature receives an empty
         * list when none is bound.
         */
        @JvmStatic
        private fun createSettingsFeature(receiver: Any?): SettingsFeature {
            val context: BindingContext = receiver as BindingContextImpl
            val coreProvider: CoreProvider = context.direct.instance(generic<CoreProvider>(), null)
            val featureStore: FeatureStore = context.direct.instance(generic<FeatureStore>(), null)
            val components: List<FeatureComponent> =
                context.direct.allInstances(generic<FeatureComponent>(), null)
            val settingsRepository: SettingsRepository =
                context.direct.instance(generic<SettingsRepository>(), null)
            return SettingsFeature(coreProvider, featureStore, components, settingsRepository)
        }

        /**
         * Resolves the same dependencies as the settings factory minus the repository, passing
         * them in constructor order: provider, store, components.
         */
        @JvmStatic
        private fun createStandardFeature(receiver: Any?): StandardFeature {
            val context: BindingContext = receiver as BindingContextImpl
            val coreProvider: CoreProvider = context.direct.instance(generic<CoreProvider>(), null)
            val featureStore: FeatureStore = context.direct.instance(generic<FeatureStore>(), null)
            val components: List<FeatureComponent> =
                context.direct.allInstances(generic<FeatureComponent>(), null)
            return StandardFeature(coreProvider, featureStore, components)
        }

        /**
         * Identical resolution to the standard feature; only the constructed type differs.
         */
        @JvmStatic
        private fun createAlternateFeature(receiver: Any?): AlternateFeature {
            val context: BindingContext = receiver as BindingContextImpl
            val coreProvider: CoreProvider = context.direct.instance(generic<CoreProvider>(), null)
            val featureStore: FeatureStore = context.direct.instance(generic<FeatureStore>(), null)
            val components: List<FeatureComponent> =
                context.direct.allInstances(generic<FeatureComponent>(), null)
            return AlternateFeature(coreProvider, featureStore, components)
        }

        /**
         * Adds a FeatureHandler, which the constructor takes between the store and the component
         * list.
         */
        @JvmStatic
        private fun createHandlerFeature(receiver: Any?): HandlerFeature {
            val context: BindingContext = receiver as BindingContextImpl
            val coreProvider: CoreProvider = context.direct.instance(generic<CoreProvider>(), null)
            val featureStore: FeatureStore = context.direct.instance(generic<FeatureStore>(), null)
            val featureHandler: FeatureHandler = context.direct.instance(generic<FeatureHandler>(), null)
            val components: List<FeatureComponent> =
                context.direct.allInstances(generic<FeatureComponent>(), null)
            return HandlerFeature(coreProvider, featureStore, featureHandler, components)
        }

        /**
         * Registers two bindings: ContentService as a singleton and ContentLoader.Factory as a
         * provider binding, whose creator runs on each retrieval rather than once.
         */
        @JvmStatic
        private fun contentModule(receiver: Any?): Done {
            val builder = receiver as ModuleDsl.Builder
            val serviceBinder: BindBuilder.TypeBinder = builder.bind(generic<ContentService>(), null, null)
            val serviceCreator = SingletonCreators(10)
            val scope: BindingScope = builder.scope
            // Scope and context type come from the builder, so the singleton lives in whatever
            // scope the enclosing module declares.
            val contextType: TypeToken<*> = builder.contextType
            serviceBinder.with(
                SingletonBinding(scope, contextType, false, generic<ContentService>(), null, true, serviceCreator)
            )
            val loaderBinder: BindBuilder.TypeBinder =
                builder.bind(generic<ContentLoader.Factory>(), null, null)
            val loaderCreator = DeliveryCreators(10)
            val loaderContextType: TypeToken<*> = builder.contextType
            loaderBinder.with(ProviderBinding(loaderContextType, generic<ContentLoader.Factory>(), loaderCreator))
            return Done
        }

        /**
         * Assembles the image loader. Three SourceProvider factories are resolved by string tag:
         * local and upstream feed the asset fetcher, and the video_preview one feeds the video
         * preview fetcher.
         */
        @JvmStatic
        private fun createImageLoader(receiver: Any?): ImageLoaderApi {
            val context: BindingContext = receiver as BindingContextImpl
            val application: Application = context.direct.instance(generic<Application>(), null)
            val localSource: SourceProvider.Factory =
                context.direct.instance(generic<SourceProvider.Factory>(), "exoplayer::data_source::local")
            val upstreamSource: SourceProvider.Factory =
                context.direct.instance(generic<SourceProvider.Factory>(), "exoplayer::data_source::upstream")
            val videoPreviewSource: SourceProvider.Factory = context.direct.instance(
                generic<SourceProvider.Factory>(),
                "exoplayer::data_source::upstream::video_preview"
            )
            val loaderBuilder = RealLoader.Builder(application)
            loaderBuilder.extras.set(ImageOptions.flagKey, true)
            // The memory cache is supplied through Lazies.create around a CacheFactories instance
            // rather than as a built cache object.
            loaderBuilder.memoryCache = Lazies.create(CacheFactories(application, 1))
            val componentsBuilder = Components.Builder()
            val clientFactories = LazyFactories(context, 5)
            val callFactory = CallFactory(clientFactories, 0)
            // Network fetching is registered for ResourceUri data, using a call factory that draws
            // on the binding context.
            componentsBuilder.add(NetworkFetcher.Factory(callFactory), ResourceUri::class)
            val assets: AssetManager = application.assets
            val assetConfig: MediaConfig = context.direct.instance(generic<MediaConfig>(), null)
            // The asset fetcher and the video preview fetcher below are both registered for
            // MediaSource. Their relative order in componentsBuilder therefore follows these two
            // add calls.
            componentsBuilder.add(
                AssetFetcher.Factory(application, assets, assetConfig, upstreamSource, localSource),
                MediaSource::class
            )
            // MediaConfig is resolved a second time with the same type and a null tag. The video
            // fetcher gets whatever the container yields for that binding, the same instance if it
            // is bound as a singleton.
            val videoConfig: MediaConfig = context.direct.instance(generic<MediaConfig>(), null)
            val mediaCache: MediaCache = context.direct.instance(generic<MediaCache>(), null)
            componentsBuilder.add(
                VideoPreviewFetcher.Factory(application, videoConfig, mediaCache, videoPreviewSource),
                MediaSource::class
            )
            // Decoders are appended straight to the builder's lazyFactories list, each wrapped in
            // a LazyFactories entry, instead of going through add.
            val frameDecoderFactory = FrameDecoder.Factory()
            val frameDecoderEntry = LazyFactories(frameDecoderFactory, 0)
            val lazyFactories = componentsBuilder.lazyFactories
            lazyFactories.add(frameDecoderEntry)
            val vectorDecoderFactory = VectorDecoder.Factory()
            lazyFactories.add(LazyFactories(vectorDecoderFactory, 0))
            // The components must be built after every fetcher and decoder is added, since later
            // additions to componentsBuilder would not reach the loader.
            loaderBuilder.components = componentsBuilder.build()
            return loaderBuilder.build()
        }

        /**
         * Binds the DeliveryManager key to a singleton whose declared type token is
         * DefaultDeliveryManager. It also binds a tagged List singleton.
         */
        @JvmStatic
        private fun evleZoModule(receiver: Any?): Done {
            val builder = receiver as ModuleDsl.Builder
            val managerBinder: BindBuilder.TypeBinder = builder.bind(generic<DeliveryManager>(), null, null)
            val managerCreator = SingletonCreators(12)
            val scope: BindingScope = builder.scope
            val contextType: TypeToken<*> = builder.contextType
            managerBinder.with(
                SingletonBinding(scope, contextType, false, generic<DefaultDeliveryManager>(), null, true, managerCreator)
            )
            val managersTag = BindingTag.ASSET_DELIVERY_MANAGERS
            // The list is keyed by List<*> together with the ASSET_DELIVERY_MANAGERS tag, so only
            // a request that carries that tag resolves it.
            val listBinder: BindBuilder.TypeBinder = builder.bind(generic<List<*>>(), managersTag, null)
            val listCreator = DeliveryCreators(13)
            val listScope: BindingScope = builder.scope
            val listContextType: TypeToken<*> = builder.contextType
            listBinder.with(
                SingletonBinding(listScope, listContextType, false, generic<List<*>>(), null, true, listCreator)
            )
            return Done
        }

        // The test purchase manager is debug-only; resolving it always fails.
        @JvmStatic
        private fun createTestPurchaseManager(receiver: Any?) {
            // The SettingsRepository is resolved first, so a missing binding fails here before the
            // flavor check is reached.
            val context: BindingContext = receiver as BindingContextImpl
            val settingsRepository: SettingsRepository =
                context.direct.instance(generic<SettingsRepository>(), null)
            // Whether BuildChecks.verify returns or throws for the flavor, the exception on the
            // next line follows it. The function therefore never completes normally and declares
            // no return type.
            BuildChecks.verify(settingsRepository.buildFlavor())
            throw IllegalArgumentException("Test purchase manager must not be used in release builds!")
        }

        /**
         * Builds AssetStorage from the Application, resolved by its own type and passed where a
         * Context is expected, and the bound MediaConfig.
         */
        @JvmStatic
        private fun createAssetStorage(receiver: Any?): AssetStorage {
            val context: BindingContext = receiver as BindingContextImpl
            val appContext: Context = context.direct.instance(generic<Application>(), null)
            val mediaConfig: MediaConfig = context.direct.instance(generic<MediaConfig>(), null)
            return AssetStorage(appContext, mediaConfig)
        }
    }
}
