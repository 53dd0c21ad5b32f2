package app.di5

import app.di2.PaywallLinkKey
import app.evlezo.GarneLinManagerImpl
import app.loading.LinkLoader
import data.asset_delivery_play.worker.AssetPackCleanUp
import domain.usecase.AssetPackLoader
import domain.usecase.LoadAssetPacksIo
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * The kinds of AppModule that something builds: 1 (the AssetPackCleanUp creator of the evleZoPlay
 * module, app.di10.EvleZoModule2) and 18 (the "asset_delivery" module body, app.di3.EvleZoKeys). The
 * other kinds stand in AppModule.kt, which stays out of the build (moved aside).
 */
class AppModule(
    @JvmField val index: Int
) : Function1<Any?, Any?> {

    override fun invoke(o1: Any?): Any? = when (index) {
        1 -> {
            val scope = o1 as NoArgBindingDI<*>
            AssetPackCleanUp(scope.instance(), scope.instance())
        }
        18 -> {
            val builder = o1 as DI.Builder
            builder.run {
                // The asset pack loader (read by the start-up and the daily "asset_delivery"
                // worker) runs every asset delivery manager of the list below.
                bind<AssetPackLoader>() with singleton {
                    LoadAssetPacksIo(
                        instance(), instance(), instance(), instance(), instance(), instance(),
                        instance(tag = PaywallLinkKey.ASSET_DELIVERY_MANAGERS),
                    )
                }
                // The asset patch manager is the base list of asset delivery managers; evleZoPlay
                // overrides this binding with the list that adds the asset pack manager.
                bind<List<LinkLoader>>(tag = PaywallLinkKey.ASSET_DELIVERY_MANAGERS) with singleton {
                    listOf<LinkLoader>(GarneLinManagerImpl(instance(), instance(), instance(), instance(), instance()))
                }
            }
            Unit
        }
        else -> throw IllegalArgumentException("AppModule kind $index")
    }
}
