package app.di5

import domain.repository.EventBus as AssetRegistry
import data.asset_delivery_play.AssetPackSource as EvleZo
import data.asset_delivery_play.worker.ContentPreloader
import data.asset_delivery_play.worker.FeaturedContentPreloader as DeliveryWorkerFactory
import data.asset_delivery_play.worker.NextContentPreloader as PreloadScheduler
import org.kodein.di.DI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import domain.usecase.media.ReleaseStateListFlowUseCase as CrashLog

/**
 * Shared function object whose behaviour is chosen by [caseId]: most cases are
 * DI singleton factories, the rest are small mapping helpers.
 */
class DependencyProvider(val caseId: Int) : Function1<Any?, Any?> {
    /**
     * Each case casts p1 to the type it expects, so a wrong argument throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseId) {

            1 -> {
                val ctx = p1 as NoArgBindingDI<*>
                val registry: AssetRegistry = ctx.instance()
                val preloader: ContentPreloader = ctx.instance()

                return PreloadScheduler(registry, preloader)

            }

            2 -> {
                val ctx = p1 as NoArgBindingDI<*>
                val preloader: ContentPreloader = ctx.instance()
                val deliveryPlay: EvleZo = ctx.instance()
                val crashlyticsLog: CrashLog = ctx.instance()


                return DeliveryWorkerFactory(preloader, deliveryPlay, crashlyticsLog)
            }

            10 -> {
                p1 as DI.Builder
                // With allowOverride = false, Kodein rejects this import if the module rebinds a
                // type that is already bound.
                p1.import(DI.Module("analytics_impl", init = ModuleDefinitions(9) as DI.Builder.() -> Unit), allowOverride = false)
                return Unit
            }
            // The other kinds are called nowhere: they stand in DependencyProviderInternals, which stays out of the build.
            else -> throw IllegalArgumentException("DependencyProvider case $caseId")
        }
    }
}
