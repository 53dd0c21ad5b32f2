/*
 * Builds or reuses the login view model for a ViewModelStoreOwner. A lazily initialised Kodein
 * container extends the caller's builder and binds ViewModel, tagged with the class's canonical
 * name, to a provider. That provider restores any LoginState saved under the same name and calls
 * factory. The container is wrapped in DiViewModelFactory and handed to ViewModelProvider together
 * with the owner's store and creation extras, so the store decides whether an existing instance is
 * returned.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import android.os.Parcelable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.kodein.di.DirectDI as DIBuilder
import org.kodein.di.bindings.Provider as ProviderBinding
import app.di2.ArgumentHolder
import app.di2.ViewModelFactory as DiViewModelFactory
import app.di2.ViewModelParams
import app.types.DiInitializer
import org.kodein.di.DirectDI as KodeinBuilder
import org.kodein.di.LazyDI as LazyInstance
import androidx.lifecycle.ViewModelProvider
import login.LoginState
import login.LoginViewModel
import login.LoginViewModel2
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import app.state.SavedStateMap

/**
 * factory receives the container, the restored LoginState or null, and the arguments taken from
 * ViewModelParams.
 */
class ViewModelFactory(
    val factory: (KodeinBuilder, LoginState?, ArgumentHolder) -> ViewModel
) : (DIBuilder, ViewModelParams) -> LoginViewModel {
    override fun invoke(
        builder: DIBuilder,
        viewModelParams: ViewModelParams
    ): LoginViewModel {
        // canonicalName is null only for local or anonymous classes, and then error throws
        // IllegalStateException; the name serves as both the store key and the binding tag.
        val key = LoginViewModel2::class.java.canonicalName ?: error("Local and anonymous classes can not be ViewModels")
        // Lazily built child container that binds the view model under its class name
        val viewModelFactory = DiViewModelFactory(LazyInstance(DiInitializer({
            // Extending the caller's builder makes SavedStateMap and the rest of its bindings
            // resolvable inside the provider.
            extend(builder)
            bind(
                GenericJVMTypeTokenDelegate(typeToken(ViewModelTypeToken().superType) as JVMTypeToken<ViewModel>, ViewModel::class.java),
                LoginViewModel2::class.java.canonicalName,
                null
            ).with(ProviderBinding(
                contextType,
                GenericJVMTypeTokenDelegate(typeToken(LoginViewModel2TypeToken().superType) as JVMTypeToken<LoginViewModel2>, LoginViewModel2::class.java)
            ) {
                // The safe cast below turns a saved Parcelable of any other type into null, so
                // factory starts with no state. Example: an entry holding an unrelated Parcelable
                // gives factory null.
                val state = direct.Instance(
                    GenericJVMTypeTokenDelegate(typeToken(SavedStateMapTypeToken().superType) as JVMTypeToken<SavedStateMap>, SavedStateMap::class.java),
                    null
                ).get(key) as Parcelable?
                factory(
                    this,
                    state as? LoginState,
                    viewModelParams.params
                )
            })
        }, false)))
        val owner = viewModelParams.owner
        val viewModelStore = owner.viewModelStore
        // Owners that supply default creation extras pass them through; all other owners get
        // CreationExtras.Empty.
        val defaultViewModelCreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        // The store is queried by key, so later calls with the same owner can be served from the
        // store instead of rebuilding.
        return ViewModelProvider(viewModelStore, viewModelFactory, defaultViewModelCreationExtras).getViewModel(key, LoginViewModel2::class)
    }
}
