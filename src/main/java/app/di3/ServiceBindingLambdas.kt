package app.di3

import app.player.ExoPlayerPoolAllocator
import app.pool2.DynamicPool
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Singleton creators of the video module (KodeinBindings 13), selected by [index]: 17 builds the app's
 * DynamicPool<ExoPlayer>, which lends the players of the device-class bounded allocator.
 */
class ServiceBindingLambdas(val index: Int) : (NoArgBindingDI<*>) -> Any {
    override fun invoke(di: NoArgBindingDI<*>): Any = when (index) {
        17 -> DynamicPool(di.instance<ExoPlayerPoolAllocator>())
        else -> throw IllegalArgumentException("ServiceBindingLambdas index $index")
    }
}
