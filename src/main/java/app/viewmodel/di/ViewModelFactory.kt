/*
 * Returns the list ViewModel stored for the owner in viewModelParams, creating it through
 * dependency injection if the store has none. A canonical class name serves both as the
 * ViewModelProvider key and as the tag that LazyViewModelBinding hands on for the saved-state
 * lookup. That binding, held in a LazyContainer, backs a DiViewModelFactory. ViewModelProvider
 * calls this factory only when the owner's store has no instance under the key.
 */
package app.viewmodel.di

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.di2.DiViewModelFactory
import app.di2.ViewModelParams
import app.di3.BundleStateMapper
import app.di5.DIBuilder
import app.types.ContainerInitializer
import app.types.LazyContainer
import garnelin.GarneLinListViewModel
import garnelin.GarneLinListViewModelImpl

internal class ViewModelFactory(
    private val factory: StatefulViewModelAdapter
) : (DIBuilder, ViewModelParams) -> GarneLinListViewModel {
    override fun invoke(kodein: DIBuilder, viewModelParams: ViewModelParams): GarneLinListViewModel {
        // A null name stops creation with IllegalStateException; per its message, this happens for
        // local and anonymous classes.
        val canonical = BundleStateMapper.canonicalNameOf(
            kodein,
            "\$this\$factory",
            viewModelParams,
            "viewModelParams",
            GarneLinListViewModelImpl::class.java
        ) ?: error("Local and anonymous classes can not be ViewModels")
        // canonical is passed as the binding's tag, so ParcelableArgProvider later reads saved
        // state under this same key.
        val binding = LazyViewModelBinding(kodein, factory, canonical, viewModelParams)
        val viewModelFactory = DiViewModelFactory(LazyContainer(ContainerInitializer(binding, false)))
        val provider = ViewModelProvider(
            store = viewModelParams.owner.viewModelStore,
            factory = viewModelFactory,
            defaultCreationExtras = if (viewModelParams.owner is HasDefaultViewModelProviderFactory) {
                (viewModelParams.owner as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        )
        // Keying by canonical makes repeated calls for the same owner return the stored instance;
        // GarneLinListViewModelImpl is returned here through its GarneLinListViewModel interface.
        return provider.get(canonical, GarneLinListViewModelImpl::class.java)
    }
}
