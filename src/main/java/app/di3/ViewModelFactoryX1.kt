/*
 * Returns the rename view model held for the owner in params, creating it on a store miss. The key
 * is RenameViewModel2's canonical name. LazyViewModelBinding, given the DI context, the
 * StatefulViewModelBinderW1 binder, key and params, is wrapped in InstanceFactory, a lazy DI and a
 * ViewModelFactory; when run it registers the ViewModel provider binding. Later calls for the same
 * owner reuse the stored RenameViewModel2.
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
import app.rename.RenameViewModel
import app.rename.RenameViewModel2
import app.types.InstanceFactory
import org.kodein.di.DirectDI as KodeinBuilder
import org.kodein.di.LazyDI as LazyInstance

class ViewModelFactoryX1(
    binder: StatefulViewModelBinderW1
) : Function2<DIBuilder, ViewModelParams, RenameViewModel> {

    /**
     * Typed as the Function3 binder shape (DI, saved state, arguments) that LazyViewModelBinding
     * passes to its provider.
     */
    @JvmField
    val binder: Function3<KodeinBuilder, Parcelable?, ArgumentHolder, ViewModel> = binder

    /**
     * For a top-level class the key is app.rename.RenameViewModel2; only local or anonymous
     * classes have no canonical name.
     */
    override fun invoke(kodein: DIBuilder, viewModelParams: ViewModelParams): RenameViewModel {
        // the canonical class name serves as the view model key
        val key = RenameViewModel2::class.java.canonicalName
            ?: throw IllegalStateException("Local and anonymous classes can not be ViewModels")
        // The key becomes the binding's tag and is also the store key used by get below.
        val binding = LazyViewModelBinding(kodein, binder, key, viewModelParams)
        // The lazy DI postpones running the binding until the factory must create.
        val lazyInstance = LazyInstance(InstanceFactory(binding, false))
        val factory = ViewModelFactory(lazyInstance)
        val owner = viewModelParams.owner
        val viewModelStore = owner.viewModelStore
        // Owners implementing HasDefaultViewModelProviderFactory supply their own creation extras;
        // every other owner gets CreationExtras.Empty.
        val defaultViewModelCreationExtras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        // The store holds a RenameViewModel2 under key; casting it to RenameViewModel throws
        // ClassCastException if it does not implement that type.
        return ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
            .get(key, RenameViewModel2::class) as RenameViewModel
    }
}
