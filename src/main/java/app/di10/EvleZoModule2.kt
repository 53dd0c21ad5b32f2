package app.di10

import android.content.Context
import androidx.media3.datasource.DataSource
import app.model.ContentAssetPack
import app.di2.PaywallLinkKey
import app.di5.AppModule
import app.di5.DependencyProvider
import app.loading.LinkLoader
import app.tordarix.TordaRixDataSource
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import data.asset_delivery_play.AssetManagerImpl
import data.asset_delivery_play.AssetPackSource
import data.asset_delivery_play.AssetPackSourceImpl
import data.asset_delivery_play.TordaRixMutex
import data.asset_delivery_play.TordaRixMutexImpl
import data.asset_delivery_play.worker.AssetPackCleanUp
import data.asset_delivery_play.worker.ContentPreloader
import data.asset_delivery_play.worker.FeatureFlagStarter
import data.asset_delivery_play.worker.FeaturedContentPreloader
import data.asset_delivery_play.worker.NextContentPreloader
import fragment.FragmentFactory
import org.kodein.di.DI as DiAware
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import org.kodein.di.provider
import org.kodein.di.singleton

/**
 * Module body that binds the asset delivery manager, its data sources and its workers.
 */
internal class EvleZoModule2(
    private val highUrl: String,
    private val normalUrl: String,
    private val lowUrl: String,
    private val assetPacks: List<ContentAssetPack>,
    private val debugMode: Boolean
) : Function1<DiAware.Builder, Unit> {

    /**
     * Each binding captures the constructor values at this point, so the URLs, packs and debug
     * flag are fixed for the module's lifetime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: DiAware.Builder): Unit = p1.run {
        bind<AssetPackManager>() with singleton { AssetPackManagerFactory.getInstance(instance<Context>()) }
        // Exposes the AssetManagerImpl singleton under this type as well (no module binds one before it).
        bind<FragmentFactory>() with provider { instance<AssetManagerImpl>() }
        // One AssetManagerImpl is shared by the AssetManagerImpl binding and the FragmentFactory
        // binding above.
        bind<AssetManagerImpl>() with singleton(
            creator = AssetManagerProvider(
                highUrl = highUrl,
                normalUrl = normalUrl,
                lowUrl = lowUrl,
                debugMode = debugMode
            )
        )
        // Requested as the upstream factory under the cache tag but built as
        // TordaRixDataSource.Factory over the factory it overrides, with overrides = true, unlike
        // the untagged bindings.
        bind<DataSource.Factory>(tag = "exoplayer::data_source::cache", overrides = true) with singleton {
            TordaRixDataSource.Factory(instanceOrNull(), instance(), instance(), instance(), instance(), overriddenInstance() as DataSource.Factory)
        }
        // Also passed with overrides = true, so this list (the managers bound before it, then the
        // asset pack manager) is what lookups under ASSET_DELIVERY_MANAGERS get.
        bind<List<LinkLoader>>(tag = PaywallLinkKey.ASSET_DELIVERY_MANAGERS, overrides = true) with singleton {
            (overriddenInstance() as List<LinkLoader>) + instance<AssetManagerImpl>()
        }
        // Mode 0 makes AssetPackListProvider build the source from the assetPacks given to this
        // module.
        bind<AssetPackSource>() with singleton(creator = AssetPackListProvider(mode = 0, packs = assetPacks) as NoArgBindingDI<Any>.() -> AssetPackSourceImpl)
        // Callers ask for the TordaRixMutex interface, and each gets the same
        // TordaRixMutexImpl.
        bind<TordaRixMutex>() with singleton(creator = ServiceFactory(0) as NoArgBindingDI<Any>.() -> TordaRixMutexImpl)
        bind<ContentPreloader>() with singleton(creator = BindingProvider(0) as NoArgBindingDI<Any>.() -> ContentPreloader)
        bind<FeatureFlagStarter>() with singleton { FeatureFlagStarter(instance(), instance()) }
        // The number given to DependencyProvider selects what it builds: 2 here, 1 for
        // NextContentPreloader.
        bind<FeaturedContentPreloader>() with singleton(creator = DependencyProvider(2) as NoArgBindingDI<Any>.() -> FeaturedContentPreloader)
        bind<NextContentPreloader>() with singleton(creator = DependencyProvider(1) as NoArgBindingDI<Any>.() -> NextContentPreloader)
        bind<AssetPackCleanUp>() with singleton(creator = AppModule(1) as NoArgBindingDI<Any>.() -> AssetPackCleanUp)
    }
}
