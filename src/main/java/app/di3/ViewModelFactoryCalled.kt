/*
 * Builds the paywall view model from a DI container, a saved state and an argument holder. The
 * when has only an else branch, so every kind value takes the same path. It casts the three
 * parameters, then reads the scene and an optional reference from the arguments. It turns the
 * reference into paywall extras and looks up eleven dependencies in the container. Last, it passes
 * them, the scene, the extras and the state to the view model's constructor.
 */
package app.di3

import android.app.Application
import android.os.Bundle
import app.access.AccessManager
import app.di2.ArgumentHolder
import app.ecommerce.usecase.StatusUseCase
import app.model.AccessCategory
import app.model.AccessOptions
import app.model.PaywallScene
import app.paywall2.FlagHolder
import paywall2.PaywallScreenFactory
import app.paywall2.PaywallScreenUseCase
import paywall2.PaywallViewModelImpl
import paywall2.PaywallViewModelState
import app.purchase.stub.FactoryHolder
import org.kodein.di.DirectDI as KodeinBuilder
import domain.usecase.RollOutEnabledFlowUseCase
import link.LinkResolver
import org.kodein.di.instance
import promo.PromoCodeValidator
import galtevio.VisualModelFlow

/**
 * Builds one view model per call; kind picks which: the paywall's (kind 2) is the one built here.
 * The branch casts its three arguments to the types it expects, so a mismatched argument set
 * fails with ClassCastException.
 */
class ViewModelFactory(@JvmField val kind: Int) : Function3<Any, Any, Any, Any> {
    override fun invoke(kodein: Any, state: Any, args: Any): Any {
        return when (kind) {
            else -> {
                // The casts shadow the untyped parameters, so the rest of the branch uses only the
                // typed names.
                val kodein = kodein as KodeinBuilder
                val state = state as PaywallViewModelState
                val args = args as ArgumentHolder
                val scene = args.getArgument<PaywallScene>(0)
                // Slot 1 is optional: anything other than a Bundle or a PaywallExtras, null
                // included, leaves extras null through the safe cast below.
                val ref = args.getArgument<Any?>(1)
                // A Bundle argument means the paywall was opened for paid content
                val extras = when {
                    ref is Bundle -> AccessOptions.PaywallExtras(null, AccessCategory("paid"), null)
                    else -> ref as? AccessOptions.PaywallExtras
                }
                val application = kodein.instance<Application>()
                // Only a binding under the "access_manager" tag matches this lookup; an untagged
                // AccessManager binding would not be found.
                val accessManager = kodein.instance<AccessManager>(tag = "access_manager")
                val factoryHolder = kodein.instance<FactoryHolder>()
                val resolve = kodein.instance<PaywallScreenFactory>()
                val resolve2 = kodein.instance<PaywallScreenUseCase>()
                val resolve3 = kodein.instance<PromoCodeValidator>()
                val resolve4 = kodein.instance<RollOutEnabledFlowUseCase>()
                val resolve5 = kodein.instance<FlagHolder>()
                val resolve6 = kodein.instance<LinkResolver>()
                val resolve7 = kodein.instance<StatusUseCase>()
                val resolve8 = kodein.instance<VisualModelFlow>()
                // The arguments are positional, so this order must follow the constructor's
                // parameter list, not the order of the lookups above.
                PaywallViewModelImpl(
                    application,
                    resolve6,
                    factoryHolder,
                    resolve7,
                    resolve8,
                    accessManager,
                    resolve3,
                    resolve4,
                    resolve5,
                    resolve,
                    scene,
                    resolve2,
                    extras,
                    state
                )
            }
        }
    }
}
