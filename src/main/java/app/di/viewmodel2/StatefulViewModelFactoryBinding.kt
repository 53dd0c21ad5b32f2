/*
 * Obtains a MemberPressViewModel from the owner's ViewModelStore. A key from canonicalName names
 * both the store entry and the saved-state entry. A lazy Kodein container that registers
 * LazyViewModelBinding3 feeds a ViewModelFactory, which ViewModelProvider calls when the store has
 * no entry for that key.
 */
package app.di.viewmodel2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import org.kodein.di.DirectDI as DIBuilder
import app.di2.ViewModelFactory
import app.di2.ViewModelParams
import app.di3.canonicalName
import app.types.InstanceFactory
import org.kodein.di.LazyDI as LazyInstance
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider
import ecommerce.ui.MemberPressViewModel
import ecommerce.ui.MemberPressViewModelImpl

class StatefulViewModelFactoryBinding3(
    private val binding: StatefulViewModelBinding3,
) : (DIBuilder, ViewModelParams) -> MemberPressViewModel {
    override fun invoke(builder: DIBuilder, params: ViewModelParams): MemberPressViewModel {
        // Throws IllegalStateException when canonicalName yields null, so such classes never reach
        // the store.
        val key = builder.canonicalName<MemberPressViewModelImpl>(params)
            ?: error("Local and anonymous classes can not be ViewModels")

        val lazy = LazyInstance(InstanceFactory(LazyViewModelBinding3(builder, binding, key, params), false))

        val factory = ViewModelFactory(lazy)
        val owner = params.owner
        val viewModelStore = owner.viewModelStore
        // Owners without a default factory fall back to empty creation extras.
        val defaultViewModelCreationExtras: CreationExtras =
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        // ViewModelProvider returns the instance already stored under key, if there is one, and
        // otherwise creates one through factory.
        return ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)[key, MemberPressViewModelImpl::class]
    }
}
