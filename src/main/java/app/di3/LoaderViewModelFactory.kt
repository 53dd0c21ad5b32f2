/*
 * Fetches the loader view model from the owner's ViewModelStore under a key built from
 * LoaderViewModelImpl. The provider reaches the wrapped stateful block only when that key is
 * absent from the store.
 */
package app.di3

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import app.di3.BindingTags.canonicalNameOf
import androidx.lifecycle.viewmodel.CreationExtras
import org.kodein.di.DirectDI as DIBuilder
import app.di2.ViewModelFactory
import app.di2.ViewModelParams
import app.loader.LoaderViewModelImpl
import app.loader.NavigationIntentSource
import app.types.InstanceFactory
import org.kodein.di.LazyDI as LazyInstance

// Resolves the view model from the owner's store, keyed by the class's canonical name.
internal class LoaderViewModelFactory(
    private val block: LoaderStatefulViewModelFactory<*>
) : (DIBuilder, ViewModelParams) -> NavigationIntentSource {
    override fun invoke(
        scope: DIBuilder,
        viewModelParams: ViewModelParams
    ): NavigationIntentSource {
        // A null key throws before any provider exists, so the store is never read.
        val key = canonicalNameOf(
            scope,
            "\$this\$factory",
            viewModelParams,
            "viewModelParams",
            LoaderViewModelImpl::class.java
        ) ?: throw IllegalStateException("Local and anonymous classes can not be ViewModels")

        val stateFactory = ViewModelStateLazyProvider(scope, block, key, viewModelParams)
        val factoryInstance = LazyInstance(InstanceFactory(stateFactory, false))
        // The provider calls this factory only on a miss, but the wrappers are rebuilt on every
        // call.
        val provider = ViewModelFactory(factoryInstance)
        val owner = viewModelParams.owner
        // Owners that implement HasDefaultViewModelProviderFactory supply their default extras.
        // Any other owner gets CreationExtras.Empty.
        val provider1 = ViewModelProvider(
            owner.viewModelStore,
            provider,
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        )
        // A repeat call with the same owner and key returns the stored instance. The cast throws
        // ClassCastException if that instance is not a NavigationIntentSource.
        return provider1.get(key, LoaderViewModelImpl::class.java.kotlin) as NavigationIntentSource
    }
}
