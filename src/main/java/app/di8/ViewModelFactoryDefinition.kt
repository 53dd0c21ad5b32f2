/*
 * Resolves a UseAppViewModel for the owner carried in ViewModelParams: it derives a store key from
 * the binding scope and params, wraps LazyViewModelProvider in a lazily built DI container, and
 * asks the AndroidX ViewModelProvider for a UseAppViewModelImpl under that key. The store hands
 * back any instance already held under that key, so the DI container and factory run only when
 * none exists yet.
 */
package app.di8

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.di2.ViewModelFactory
import app.di2.ViewModelParams
import app.di3.BindingTags
import app.usage.UseAppViewModel
import app.usage.UseAppViewModelImpl
import org.kodein.di.DI
import org.kodein.di.bindings.BindingDI

class ViewModelFactoryDefinition(private val factory: StatefulViewModelFactory):
    (BindingDI<*>, ViewModelParams) -> UseAppViewModel {
    /**
     * Throws IllegalStateException when no canonical name can be derived, since the key is needed
     * to store and find the view model.
     */
    override fun invoke(
        scope: BindingDI<*>,
        viewModelParams: ViewModelParams
    ): UseAppViewModel = viewModelParams.let { params ->
        val key = BindingTags.canonicalNameOf(
            scope,
            "\$this\$factory",
            params,
            "viewModelParams",
            UseAppViewModelImpl::class.java
        )
            ?: error("Local and anonymous classes can not be ViewModels")

         val lazy =
            LazyViewModelProvider(
                scope = scope,
                factory = factory,
                key = key,
                params = params
            )
        // The lazy container is not built here; it is only built if the factory is asked to create
        // a view model.
        val viewModelFactory = ViewModelFactory(DI.lazy(false, lazy))

        val viewModelStore  = params.owner.viewModelStore

        // Owners that offer no default extras get CreationExtras.Empty, so creation still proceeds
        // without them.
        val creationExtras = (params.owner as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty

        ViewModelProvider(
            viewModelStore,
            viewModelFactory,
            creationExtras,
        )
            .get(key, UseAppViewModelImpl::class.java)
    }
}
