/*
 * Obtains a StatusViewModel from the owner's ViewModelStore, keyed by canonicalName for
 * MemberPressStatusViewModelImpl. A lazy Kodein container built from ViewModelBindingWithKey backs
 * the ViewModelFactory that ViewModelProvider uses when nothing is stored under that key.
 */
package app.di.viewmodel2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import org.kodein.di.DirectDI as DIBuilder
import app.di2.ViewModelFactory
import app.di2.ViewModelParams
import app.di3.canonicalName
import app.ecommerce.status.MemberPressStatusViewModelImpl
import app.ecommerce.status.StatusViewModel
import app.types.InstanceFactory
import org.kodein.di.LazyDI as LazyInstance
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryBinding3(
    private val binding: StatusViewModelGetterBinding3,
) : (DIBuilder, ViewModelParams) -> StatusViewModel {
    override fun invoke(builder: DIBuilder, params: ViewModelParams): StatusViewModel {
        // A null name aborts with IllegalStateException before any container or provider is
        // created.
        val key = builder.canonicalName<MemberPressStatusViewModelImpl>(params)
            ?: error("Local and anonymous classes can not be ViewModels")

        val lazy = LazyInstance(InstanceFactory(ViewModelBindingWithKey(builder, binding, key, params), false))

        val factory = ViewModelFactory(lazy)
        val owner = params.owner
        val viewModelStore = owner.viewModelStore
        // Owners without a default factory fall back to empty creation extras.
        val defaultViewModelCreationExtras: CreationExtras =
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        // The stored object is requested as MemberPressStatusViewModelImpl and returned as the
        // StatusViewModel interface; an existing entry under key is reused rather than created
        // again.
        return ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)[key, MemberPressStatusViewModelImpl::class]
    }
}
