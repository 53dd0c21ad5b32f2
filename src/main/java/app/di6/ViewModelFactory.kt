/*
 * Obtains the PaywallViewModelImpl for a ViewModelParams owner from its ViewModelStore, keyed by
 * the string that canonicalNameOf returns. On a miss, ViewModelProvider asks a DiViewModelFactory
 * built over a lazy container that ViewModelBuilder sets up, so saved state and arguments reach
 * the definition. On a hit, the stored instance is returned and nothing is built.
 */
package app.di6

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.di2.DiViewModelFactory
import app.di2.ViewModelParams
import app.di3.PaywallViewModelDefinition
import app.di3.canonicalNameOf
import di.LazyDi
import di.LazyDiInitializer
import org.kodein.di.DirectDI as DIBuilder
import paywall2.PaywallViewModel
import paywall2.PaywallViewModelImpl

class ViewModelFactory(
    val factory: PaywallViewModelDefinition
) : (DIBuilder, ViewModelParams) -> PaywallViewModel {

    override fun invoke(
        `$this$factory`: DIBuilder,
        viewModelParams: ViewModelParams
    ): PaywallViewModel {
        // A null key stops here with IllegalStateException, before the store is touched.
        val key =
            canonicalNameOf(
                `$this$factory`,
                "\$this\$factory",
                viewModelParams,
                "viewModelParams",
                PaywallViewModelImpl::class.java
            )
                ?: error("Local and anonymous classes can not be ViewModels")

        val builder = ViewModelBuilder(
            `$this$factory`,
            factory,
            key,
            viewModelParams
        )
        val viewModelFactory = DiViewModelFactory(LazyDi(LazyDiInitializer(builder, false)))

        val owner = viewModelParams.owner
        val viewModelStore = owner.viewModelStore
        val defaultViewModelCreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }

        // The same key serves both for this store lookup and as the saved-state key inside
        // ParcelableViewModelProvider.
        return ViewModelProvider(viewModelStore, viewModelFactory, defaultViewModelCreationExtras)
            .get(key, PaywallViewModelImpl::class) as PaywallViewModel
    }
}
