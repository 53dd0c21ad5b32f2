/*
 * Builds or reuses the archive player view model for a ViewModelStoreOwner, acting as a DI factory
 * that takes ViewModelParams. A key derived from the binding and the implementation class names
 * the store entry. LazyViewModelDefinition wraps the creator in a lazily built child DI.
 * ViewModelProvider then returns the instance already stored under that key, or asks the factory
 * for a new one.
 */
package app.di11

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.player.web.ArchiveViewModel
import app.player.web.PlayerWebArchiveViewModelState as ArchiveViewModelState
import app.player.web.PlayerWebArchiveViewModelImpl
import app.di3.BindingTags
import app.di3.StatefulViewModelFactory as KodeinBindingFactory
import org.kodein.di.DI
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import app.di2.ArgumentHolder
import app.di2.ViewModelFactory
import app.di2.ViewModelParams

class ArchiveViewModelFactoryBinding(creator: KodeinBindingFactory) : (BindingDI<Any>, ViewModelParams) -> ArchiveViewModel {
    /**
     * Only the Function3 shape is checked at runtime because parameter types are erased, so a
     * creator with other parameter types fails only when it is invoked.
     */
    @Suppress("UNCHECKED_CAST")
    val creator: (NoArgBindingDI<Any>, ArchiveViewModelState?, ArgumentHolder) -> ViewModel =
        creator as (NoArgBindingDI<Any>, ArchiveViewModelState?, ArgumentHolder) -> ViewModel

    override fun invoke(binding: BindingDI<Any>, viewModelParams: ViewModelParams): ArchiveViewModel {
        // Without a name there is no store key, so the call fails before any DI or store is
        // touched.
        val key = BindingTags.canonicalNameOf(
            binding, "\$this\$factory", viewModelParams, "viewModelParams", PlayerWebArchiveViewModelImpl::class.java
        ) ?: throw IllegalStateException("Local and anonymous classes can not be ViewModels")
        val definition = LazyViewModelDefinition(binding, creator, key, viewModelParams)
        val factory = ViewModelFactory(DI.lazy(allowSilentOverride = false, init = definition))
        val owner = viewModelParams.owner
        val viewModelStore = owner.viewModelStore
        val defaultViewModelCreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        // ViewModelProvider caches by key. A second call for the same owner and key returns the
        // stored instance, and the lazy DI is never built for that call.
        return ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
            .get(key, PlayerWebArchiveViewModelImpl::class) as ArchiveViewModel
    }
}
