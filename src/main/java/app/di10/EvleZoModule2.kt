package app.di10

import org.kodein.di.bindings.Provider as ProviderBinding
import app.bindings.SingletonBinding
import app.tordarix.TordaRixDataSource
import app.di2.PaywallLinkKey
import app.di5.AppModule
import app.di5.DependencyProvider
import app.loading.LinkLoader
import org.kodein.di.DI as DiAware
import com.google.android.play.core.assetpacks.AssetPackManager
import data.asset_delivery_play.AssetManagerImpl
import data.asset_delivery_play.AssetPackSource
import data.asset_delivery_play.AssetPackSourceImpl
import data.asset_delivery_play.TordaRixMutex
import data.asset_delivery_play.TordaRixMutexImpl
import data.asset_delivery_play.worker.AssetPackCleanUp
import data.asset_delivery_play.worker.ContentPreloader
import data.asset_delivery_play.worker.FeatureFlagStarter
import data.asset_delivery_play.worker.FeaturedContentPreloader
import data.asset_delivery_play.worker.NextContentLauncher
import datasource.UpstreamDataSource
import fragment.FragmentFactory
import org.kodein.type.generic

/**
 * Module body that binds the asset delivery manager, its data sources and its workers.
 */
internal class EvleZoModule2(
    private val highUrl: String,
    private val normalUrl: String,
    private val lowUrl: String,
    private val assetPacks: List<LinkLoader>,
    private val debugMode: Boolean
) : Function1<DiAware.ModuleBuilder, Unit> {

    /**
     * Each binding captures the constructor values at this point, so the URLs, packs and debug
     * flag are fixed for the module's lifetime.
     */
    override fun invoke(p1: DiAware.ModuleBuilder) {
        p1.bind(
            generic<AssetPackManager>(),
            tag = null,
            overrides = null
        ).with(
            SingletonBinding(p1.scope, p1.contextType, false, generic<AssetPackManager>(), null, true, EvleZoFactory(0))
        )
        // Exposes the AssetManagerImpl singleton under this type as well.
        p1.bind(
            generic<FragmentFactory>(),
            tag = null,
            overrides = true
        ).with(
            ProviderBinding(p1.contextType, generic<AssetManagerImpl>(), FragmentFactoryProvider(0))
        )
        // One AssetManagerImpl is shared by the AssetManagerImpl binding and the FragmentFactory
        // binding above.
        p1.bind(
            generic<AssetManagerImpl>(),
            tag = null,
            overrides = null
        ).with(
            SingletonBinding(
                p1.scope, p1.contextType, false, generic<AssetManagerImpl>(), null, true,
                AssetManagerProvider(
                    highUrl = highUrl,
                    normalUrl = normalUrl,
                    lowUrl = lowUrl,
                    debugMode = debugMode
                )
            )
        )
        // Requested as UpstreamFactory under the cache tag but built as
        // TordaRixDataSource.Factory, with overrides = true, unlike the untagged bindings.
        p1.bind(
            generic<UpstreamDataSource.UpstreamFactory>(),
            tag = "exoplayer::data_source::cache",
            overrides = true
        ).with(
            SingletonBinding(p1.scope, p1.contextType, false, generic<TordaRixDataSource.Factory>(), null, true, DataSourceFactoryProvider(0))
        )
        // Also passed with overrides = true, so this list is what lookups under
        // ASSET_DELIVERY_MANAGERS get from this module.
        p1.bind(
            generic<List<LinkLoader>>(),
            tag = PaywallLinkKey.ASSET_DELIVERY_MANAGERS,
            overrides = true
        ).with(
            SingletonBinding(p1.scope, p1.contextType, false, generic<List<LinkLoader>>(), null, true, EvleZoManagersProvider(0))
        )
        // Mode 0 makes AssetPackListProvider build the source from the assetPacks given to this
        // module.
        p1.bind(
            generic<AssetPackSource>(),
            tag = null,
            overrides = null
        ).with(
            SingletonBinding(
                p1.scope, p1.contextType, false, generic<AssetPackSourceImpl>(), null, true,
                AssetPackListProvider(
                    mode = 0,
                    packs = assetPacks
                )
            )
        )
        // Callers ask for the TordaRixMutex interface, and each gets the same
        // TordaRixMutexImpl.
        p1.bind(
            generic<TordaRixMutex>(),
            tag = null,
            overrides = null
        ).with(
            SingletonBinding(p1.scope, p1.contextType, false, generic<TordaRixMutexImpl>(), null, true, ServiceFactory(0))
        )
        p1.bind(
            generic<ContentPreloader>(),
            tag = null,
            overrides = null
        ).with(
            SingletonBinding(p1.scope, p1.contextType, false, generic<ContentPreloader>(), null, true, BindingProvider(0))
        )
        p1.bind(
            generic<FeatureFlagStarter>(),
            tag = null,
            overrides = null
        ).with(
            SingletonBinding(p1.scope, p1.contextType, false, generic<FeatureFlagStarter>(), null, true, EvleZoFactory(1))
        )
        // The number given to DependencyProvider selects what it builds: 2 here, 1 for
        // NextContentLauncher.
        p1.bind(
            generic<FeaturedContentPreloader>(),
            tag = null,
            overrides = null
        ).with(
            SingletonBinding(p1.scope, p1.contextType, false, generic<FeaturedContentPreloader>(), null, true, DependencyProvider(2))
        )
        p1.bind(
            generic<NextContentLauncher>(),
            tag = null,
            overrides = null
        ).with(
            SingletonBinding(p1.scope, p1.contextType, false, generic<NextContentLauncher>(), null, true, DependencyProvider(1))
        )
        p1.bind(
            generic<AssetPackCleanUp>(),
            tag = null,
            overrides = null
        ).with(
            SingletonBinding(p1.scope, p1.contextType, false, generic<AssetPackCleanUp>(), null, true, AppModule(1))
        )
    }
}
