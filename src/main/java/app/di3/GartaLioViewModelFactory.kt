package app.di3

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import app.di3.BindingTags.canonicalNameOf
import androidx.lifecycle.viewmodel.CreationExtras
import org.kodein.di.DirectDI as DIBuilder
import app.di2.ViewModelFactory
import app.di2.ViewModelParams
import app.types.InstanceFactory
import org.kodein.di.LazyDI as LazyInstance
import app.ui.support.GartaLioViewModel
import app.ui.support.GartaLioViewModel2

// Resolves the view model from the owner's store, keyed by the class's canonical name.
internal class GartaLioViewModelFactory(
    private val block: GartaLioStatefulViewModelFactory<*>
) : (DIBuilder, ViewModelParams) -> GartaLioViewModel {
    override fun invoke(
        scope: DIBuilder,
        viewModelParams: ViewModelParams
    ): GartaLioViewModel {
        // The key comes from GartaLioViewModel2, not from the returned GartaLioViewModel
        // type. A null name, as for a local or anonymous class, fails immediately.
        val key = canonicalNameOf(
            scope,
            "\$this\$factory",
            viewModelParams,
            "viewModelParams",
            GartaLioViewModel2::class.java
        ) ?: throw IllegalStateException("Local and anonymous classes can not be ViewModels")

        // The same key is handed to the state factory, so both sides refer to one store entry.
        val stateFactory = LazyViewModelFactory(scope, block, key, viewModelParams)
        val factoryInstance = LazyInstance(InstanceFactory(stateFactory, false))
        val provider = ViewModelFactory(factoryInstance)
        val owner = viewModelParams.owner
        val provider1 = ViewModelProvider(
            owner.viewModelStore,
            provider,
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        )
        // The cast throws ClassCastException if the stored instance does not implement
        // GartaLioViewModel.
        return provider1.get(key, GartaLioViewModel2::class.java.kotlin) as GartaLioViewModel
    }
}
