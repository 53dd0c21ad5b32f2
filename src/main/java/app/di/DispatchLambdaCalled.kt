package app.di

import android.app.Application
import app.access.AccessPurchaseManager
import app.di2.PaywallLinkKey
import paywall2.ScreenClassResolver
import app.purchase.stub.FactoryHolder
import app.template.TemplatePlugin
import app.variable.VariableScope
import billing.preferences.BillingPreferenceHub
import org.kodein.di.DirectDI as BindingContext
import org.kodein.type.generic
import resolver.api.ResolverProvider

// Several small lambda bodies in one class; [arity] selects which one runs.
class DispatchLambda(val arity: Int) : Function1<Any?, Any?> {
    /**
     * Every branch casts p1 to the type it expects, so calling an arity with the wrong argument
     * type throws ClassCastException rather than returning null.
     */
    override fun invoke(p1: Any?): Any? {
        when (arity) {
            14 -> {
                p1 as BindingContext
                // The context is not used; each call creates a new ScreenClassResolver.
                return ScreenClassResolver()
            }

            15 -> {
                val bcontext = p1 as BindingContext
                // All dependencies except the paywall link are looked up untagged (null tag), so
                // each needs an untagged binding in the container.
                val application = bcontext.directDI.Instance(generic<Application>(), null)
                val resolverProvider = bcontext.directDI.Instance(generic<ResolverProvider>(), null)
                val factoryHolder = bcontext.directDI.Instance(generic<FactoryHolder>(), null)
                val variableScope = bcontext.directDI.Instance(generic<VariableScope>(), null)
                val templatePlugin = bcontext.directDI.Instance(generic<TemplatePlugin>(), null)
                val accessPurchaseManager = bcontext.directDI.Instance(generic<AccessPurchaseManager>(), null)
                // This one is looked up by the GET_PAYWALL_SCREEN_LINK tag; an untagged Function0
                // binding would not satisfy it.
                val paywallScreenLink = bcontext.directDI.Instance(
                    generic<Function0<*>>(),
                    PaywallLinkKey.GET_PAYWALL_SCREEN_LINK,
                )
                // The constructor takes the paywall link before accessPurchaseManager, the reverse
                // of the lookup order above; keep the argument order matching the constructor, not
                // the lookups.
                return BillingPreferenceHub(
                    application,
                    resolverProvider,
                    factoryHolder,
                    variableScope,
                    templatePlugin,
                    paywallScreenLink,
                    accessPurchaseManager,
                )
            }
            // The kinds that nothing constructs stand in DispatchLambdaInternals, out of the build.
            else -> throw IllegalArgumentException("DispatchLambda kind $arity")
        }
    }
}
