/*
 * Fetches the player view model from the owner's ViewModelStore under a key built from
 * PlayerViewModelImpl and casts it to PlayerViewModel. The raw stateful block is wrapped together
 * with scope, key and params. That wrapper becomes the provider's factory, which is used only when
 * the store has no entry for the key.
 */
package app.di3

import android.os.Parcelable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import app.di3.BindingTags.canonicalNameOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.kodein.di.DirectDI as DIBuilder
import app.di2.ArgumentHolder
import app.di2.ViewModelFactory
import app.di2.ViewModelParams
import app.types.InstanceFactory
import org.kodein.di.DirectDI as KodeinBuilder
import org.kodein.di.LazyDI as LazyInstance
import player.PlayerViewModel
import player.PlayerViewModelImpl

// Resolves the view model from the owner's store, keyed by the class's canonical name.
internal class PlayerViewModelFactory(
    private val block: (KodeinBuilder, Parcelable, ArgumentHolder) -> ViewModel
) : (DIBuilder, ViewModelParams) -> PlayerViewModel {
    /**
     * DIBuilder and KodeinBuilder both alias DirectDI, so scope matches the block's first
     * parameter type.
     */
    override fun invoke(
        scope: DIBuilder,
        viewModelParams: ViewModelParams
    ): PlayerViewModel {
        // A null key throws IllegalStateException before the store is read.
        val key = canonicalNameOf(
            scope,
            "\$this\$factory",
            viewModelParams,
            "viewModelParams",
            PlayerViewModelImpl::class.java
        ) ?: throw IllegalStateException("Local and anonymous classes can not be ViewModels")

        val stateFactory = ServiceBinding(scope, block, key, viewModelParams)
        val factoryInstance = LazyInstance(InstanceFactory(stateFactory, false))
        val provider = ViewModelFactory(factoryInstance)
        val owner = viewModelParams.owner
        // Extras come from the owner when it implements HasDefaultViewModelProviderFactory.
        // Otherwise they are empty.
        val provider1 = ViewModelProvider(
            owner.viewModelStore,
            provider,
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        )
        // A second call with the same owner returns the same stored instance. An entry that is not
        // a PlayerViewModel fails the cast.
        return provider1.get(key, PlayerViewModelImpl::class.java.kotlin) as PlayerViewModel
    }
}
