/*
 * Supplies the bodies of DI factory and module lambdas through one Function1, where the kind fixed
 * at construction picks a branch in invoke. The caller passes the lambda argument untyped, and
 * each branch casts it to the type that branch expects, so a mismatched argument fails with
 * ClassCastException. Kind 7 fills a module builder and returns Unit; every other branch returns a
 * new value or a serializer. Kind 7 registers BindingFactory(8), which lands in the else branch.
 */
package app.wheel

import app.access.AccessManager
import app.access.AccessPurchaseManager
import app.account.ClientName
import app.account.EcommerceInfo
import app.account.ServiceName
import app.billing.paywall.ButtonBinderHolder
import app.billing.paywall.SceneBinderHolder
import app.di.binding.Binding
import app.di.binding.BindingContext
import app.ecommerce.usecase.DefaultLoginFunctionProvider
import app.ecommerce.usecase.LoginFunctionProvider
import app.links.LinkResolver
import app.paywall2.EcommerceInfoByPaywallUseCase
import app.paywall2.FlagHolder
import app.paywall2.PaywallScreenUseCase
import app.scene.SceneBinding
import app.types.DiAware
import app.types.ProviderContext
import billing.confirm.ConfirmationKeyResolver
import country.FreeCountryList
import di.bindings.*
import domain.repository.FlowProvider
import app.animation2.ValueHolder
import org.kodein.type.generic
import paywall2.PaywallFragmentFactories
import paywall2.PaywallScreenFactory
import paywall2.ScreenClassResolver
import galtevio.ResourcesFlow
import release.UiComponent
import pelvorix.asset.serialization.ContentModifiersEntity
import pelvorix.client.ClientApp

// Shared body of several DI lambdas; [kind] selects which one runs.
class BindingFactory(kind: Int): Function1<Any?, Any?> {
    /**
     * JvmField exposes kind as a plain public field instead of a getter; it never changes after
     * construction.
     */
    @JvmField
    val kind = kind
    /**
     * The return type is Any? because the branches produce unrelated types, so the caller must
     * cast the result to whatever it bound.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Kind 0 returns the value held by its argument.
        0 -> {
            (p1 as ValueHolder).value
        }
        // Kind 1 returns the Override serializer whatever string it receives.
        1 -> {
            val b: String = p1 as String
            ContentModifiersEntity.ContentModifier.Modifier.Override.serializer()
        }
        4 -> {
            val d = p1 as ProviderContext
            val flags = ClientApp.DEFAULT_FLAGS
            UiComponent()
        }
        // Kind 5 uses the context only for the cast check and builds the login provider from fixed
        // info: "example.com" plus two nulls.
        5 -> {
            p1 as BindingContext<*, *>
            DefaultLoginFunctionProvider(EcommerceInfo("example.com", null, null))
        }
        // Kind 6 likewise ignores the context and always returns a ServiceName of "Generic".
        6 -> {
            p1 as BindingContext<*, *>
            ServiceName("Generic")
        }
        7 -> {
            // Module body: registers each type as an overriding singleton.
            val b = p1 as DiAware.ModuleBuilder
            b.bind(generic<SceneBinderHolder>(), null, true)
                .register(Binding(b.scope(), b.contextType(), false, generic<SceneBinderHolder>(), null, true, SceneBinderFactory(
                    14
                )))
            b.bind(generic<ButtonBinderHolder>(), null, true)
                .register(Binding(b.scope(), b.contextType(), false, generic<ButtonBinderHolder>(), null, true, ButtonBinderFactory(
                    22
                )))
            b.bind(generic<PaywallScreenFactory>(), null, true)
                .register(Binding(b.scope(), b.contextType(), false, generic<SceneBinding>(), null, true, FlowProviderFactory(
                    25
                )))
            // The two AccessManager bindings differ only by tag, "access_manager::free" here and
            // "access_manager" below, so lookups must pass the matching tag.
            b.bind(generic<AccessManager>(), "access_manager::free", true)
                .register(Binding(b.scope(), b.contextType(), false, generic<AccessManager>(), null, true, AccessManagerFactory(
                    27
                )))
            b.bind(generic<AccessManager>(), "access_manager", true)
                .register(Binding(b.scope(), b.contextType(), false, generic<AccessManager>(), null, true, ModulePortion(
                    22
                )))
            b.bind(generic<AccessPurchaseManager>(), null, true)
                .register(Binding(b.scope(), b.contextType(), false, generic<AccessPurchaseManager>(), null, true, AccessPurchaseManagerFactory(
                    16
                )))
            b.bind(generic<FreeCountryList>(), null, true)
                .register(Binding(b.scope(), b.contextType(), false, generic<FreeCountryList>(), null, true, ConcreteFactories(
                    22
                )))
            b.bind(generic<FlagHolder>(), null, true)
                .register(Binding(b.scope(), b.contextType(), false, generic<FlagHolder>(), null, true, PaywallFlagHolderFactory(
                    20
                )))
            // The BindingFactory(8) registered here falls through to the else branch and builds an
            // EcommerceInfoByPaywallUseCase.
            b.bind(generic<LoginFunctionProvider>(), null, true)
                .register(Binding(b.scope(), b.contextType(), false, generic<EcommerceInfoByPaywallUseCase>(), null, true, BindingFactory(
                    8
                )))
            b.bind(generic<ClientName>(), null, true)
                .register(Binding(b.scope(), b.contextType(), false, generic<ClientName>(), null, true, SceneBinderFactory(
                    15
                )))
            b.bind(generic<ServiceName>(), null, true)
                .register(Binding(b.scope(), b.contextType(), false, generic<ServiceName>(), null, true, ServiceNameFactory(
                    21
                )))
            // A module lambda returns Unit; the bindings above are its only effect.
            Unit
        }
        else -> {
            // The else branch serves kinds 2, 3, 8 and any other value not listed above.
            val b = p1 as BindingContext<*, *>
            // FlowProvider is resolved first and LinkResolver second, both untagged, and each
            // result is cast to the type it was requested as.
            EcommerceInfoByPaywallUseCase(
                b.direct().instance(
                    generic<FlowProvider>(), null
                ) as FlowProvider,
                b.direct().instance(
                    generic<LinkResolver>(), null
                ) as LinkResolver
            )
        }
    }
}
