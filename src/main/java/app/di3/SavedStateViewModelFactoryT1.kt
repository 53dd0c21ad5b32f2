/*
 * Returns the ProfileViewModel held for the owner in params, creating it on first request. The key
 * is ProfileViewModelImpl's canonical name; a ProfileViewModelBinding wraps the DI context,
 * binder, key and params, and is itself wrapped in InstanceFactory, a lazy DI and a
 * ViewModelFactory that the ViewModelProvider calls only when the store has no matching entry.
 * Later calls with the same owner therefore reuse the stored instance.
 */
package app.di3

import android.os.Parcelable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import app.di2.ArgumentHolder
import app.di2.ViewModelFactory
import app.di2.ViewModelParams
import org.kodein.di.DirectDI as DIBuilder
import app.profile.ProfileViewModel
import app.profile.ProfileViewModelImpl
import app.types.InstanceFactory
import org.kodein.di.DirectDI as KodeinBuilder
import org.kodein.di.LazyDI as LazyInstance

class SavedStateViewModelFactoryT1(
    binder: StatefulViewModelBinderS1
) : Function2<DIBuilder, ViewModelParams, ProfileViewModel> {

    /**
     * Stored as the Function3 shape (DI, saved state, arguments) that ProfileViewModelBinding
     * expects; here it is a StatefulViewModelBinderS1.
     */
    @JvmField
    val binder: Function3<KodeinBuilder, Parcelable?, ArgumentHolder, ViewModel> = binder

    /**
     * For example, a top-level class gives the key app.profile.ProfileViewModelImpl; only local
     * and anonymous classes lack a canonical name.
     */
    override fun invoke(kodein: DIBuilder, viewModelParams: ViewModelParams): ProfileViewModel {
        // the canonical class name serves as the view model key
        val key = ProfileViewModelImpl::class.java.canonicalName
            ?: throw IllegalStateException("Local and anonymous classes can not be ViewModels")
        // The same key goes into the binding and into get below.
        val binding = ProfileViewModelBinding(kodein, binder, key, viewModelParams)
        // The lazy DI defers building until the ViewModelFactory is asked to create.
        val lazyInstance = LazyInstance(InstanceFactory(binding, false))
        val factory = ViewModelFactory(lazyInstance)
        val owner = viewModelParams.owner
        val viewModelStore = owner.viewModelStore
        // Owners implementing HasDefaultViewModelProviderFactory supply their own extras; any
        // other owner gets CreationExtras.Empty.
        val defaultViewModelCreationExtras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        // get returns the stored entry under key if it is a ProfileViewModelImpl, otherwise
        // creates one via factory and stores it; the cast narrows to the interface.
        return ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
            .get(key, ProfileViewModelImpl::class) as ProfileViewModel
    }
}
