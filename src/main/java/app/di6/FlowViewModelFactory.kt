/*
 * Returns the PaywallWebViewModelImpl held in the caller's ViewModelStore, building it through
 * Kodein on the first request. It derives a store key from the class, wraps a FlowViewModelBuilder
 * in a lazy container and a DiViewModelFactory, and then asks an androidx ViewModelProvider for
 * the instance. Because of that, repeated calls on the same owner with the same key return the
 * same object.
 */
package app.di6

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.di2.DiViewModelFactory
import app.di2.ViewModelParams
import app.di3.canonicalNameOf
import di.LazyDi
import di.LazyDiInitializer
import org.kodein.di.DirectDI as DIBuilder
import paywall.web.PaywallWebViewModel
import paywall.web.PaywallWebViewModelImpl

class FlowViewModelFactory(
    val factory: PaywallWebViewModelDefinition
) : (DIBuilder, ViewModelParams) -> PaywallWebViewModel {

    override fun invoke(
        `$this$factory`: DIBuilder,
        viewModelParams: ViewModelParams
    ): PaywallWebViewModel {
        // A null key makes error throw IllegalStateException before anything is built or stored.
        val key =
            canonicalNameOf(
                `$this$factory`,
                "\$this\$factory",
                viewModelParams,
                "viewModelParams",
                PaywallWebViewModelImpl::class.java
            )
                ?: error("Local and anonymous classes can not be ViewModels")

        val builder = FlowViewModelBuilder(
            kodeinContext = `$this$factory`,
            factory = factory,
            key = key,
            owner = viewModelParams
        )
        val viewModelFactory = DiViewModelFactory(LazyDi(LazyDiInitializer(builder, false)))

        val owner = viewModelParams.owner
        val viewModelStore = owner.viewModelStore
        // Owners that offer no defaults, such as a plain ViewModelStoreOwner, fall back to
        // CreationExtras.Empty.
        val defaultViewModelCreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }

        // The store is checked first, and viewModelFactory runs only when no instance is stored
        // under key.
        return ViewModelProvider(viewModelStore, viewModelFactory, defaultViewModelCreationExtras)
            .get(key, PaywallWebViewModelImpl::class) as PaywallWebViewModel
    }
}
