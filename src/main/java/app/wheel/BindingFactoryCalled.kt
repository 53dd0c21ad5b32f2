package app.wheel

import app.links.LinkResolver
import app.paywall2.PaywallScreenUseCase
import billing.confirm.ConfirmationKeyResolver
import galtevio.ResourcesFlow
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import paywall2.PaywallFragmentFactories
import paywall2.ScreenClassResolver

/**
 * The kinds of BindingFactory that the app builds (2 and 3, the billing module's PaywallFragmentFactories and
 * PaywallScreenUseCase, from app.album.flow2.KodeinBindingFunction kind 16); BindingFactory.kt keeps, listed, the kinds
 * nothing builds.
 */
class BindingFactory(kind: Int): Function1<Any?, Any?> {
    @JvmField
    val kind = kind

    override fun invoke(p1: Any?): Any? = when (kind) {
        2 -> {
            // Both dependencies are looked up with a null tag, so only the untagged bindings of
            // these types satisfy them.
            val b = p1 as NoArgBindingDI<*>
            PaywallFragmentFactories(
                b.instance<ConfirmationKeyResolver>(),
                b.instance<ScreenClassResolver>()
            )
        }
        3 -> {
            val b = p1 as NoArgBindingDI<*>
            PaywallScreenUseCase(
                b.instance<ResourcesFlow>(),
                b.instance<LinkResolver>()
            )
        }
        // The kinds that nothing in the build constructs stand in BindingFactory.kt, out of the build.
        else -> throw IllegalArgumentException("BindingFactory kind $kind")
    }
}
