/*
 * Gets or creates the Unity player view model for an owner through ViewModelProvider, keyed by a
 * canonical name derived from the params. On a miss, the provider's factory runs a lazily built DI
 * whose module, ViewModelRegistrar, binds a ViewModelCreator wrapping the
 * StatefulViewModelFactory. On a hit, the existing instance in the owner's ViewModelStore is
 * returned and no factory code runs.
 */
package app.di4

import org.kodein.di.DirectDI as DIBuilder
import app.di2.ViewModelFactory
import app.di2.ViewModelParams
import app.di3.BundleStateMapper
import app.types.InstanceFactory
import org.kodein.di.LazyDI as LazyInstance
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import unity.player.PlayerUnityViewModel
import unity.player.PlayerUnityViewModelImpl

class ViewModelFactoryBinding(
    val factory: StatefulViewModelFactory
) : (DIBuilder, ViewModelParams) -> PlayerUnityViewModel {

    override fun invoke(b: DIBuilder, vmParams: ViewModelParams): PlayerUnityViewModel {
        // A null name (a local or anonymous class) stops the call with IllegalStateException
        // before anything is created.
        val key = BundleStateMapper.canonicalNameOf(b, "\$this\$factory", vmParams, "viewModelParams", PlayerUnityViewModelImpl::class.java)
                ?: error("Local and anonymous classes can not be ViewModels")

        val registrar = ViewModelRegistrar(b, factory, key, vmParams)
        // InstanceFactory is given the registrar and false, and LazyDI defers building that DI
        // until ViewModelFactory first needs it.
        val viewModelFactory = ViewModelFactory(LazyInstance(InstanceFactory(registrar, false)))

        val owner = vmParams.owner
        val viewModelStore = owner.viewModelStore
        // The owner's default extras are passed on when it offers them, and CreationExtras.Empty
        // otherwise.
        val defaultViewModelCreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }

        // get returns the instance already stored under key when there is one, so the state and
        // arguments apply only on first creation.
        return ViewModelProvider(
                viewModelStore,
                viewModelFactory,
                defaultViewModelCreationExtras
            ).get(key, PlayerUnityViewModelImpl::class)
    }
}
