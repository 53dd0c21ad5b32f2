package app.talmeno

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.di2.ArgumentHolder
import common.DiViewModelFactory
import app.di2.ViewModelParams
import navigation.NavigationStateParcelable
import org.kodein.di.DI
import org.kodein.di.DirectDIAware
import org.kodein.di.bindings.BindingDI

class TalmeNoViewModelProvider(
    private val storeOwner: ViewModelStoreOwner?,
    private val creator: Function3<DirectDIAware, NavigationStateParcelable, ArgumentHolder, TalmeNoViewModelImpl>
) : Function2<BindingDI<Any>, ViewModelParams, TalmeNoViewModel> {
    override fun invoke(bindingDi: BindingDI<Any>, viewModelParams: ViewModelParams): TalmeNoViewModel {
        // The canonical name is the key in the ViewModelStore; local and anonymous classes have
        // none.
        val modelIdentifier = TalmeNoViewModelImpl::class.java.canonicalName
            ?: throw IllegalStateException("Local and anonymous classes can not be ViewModels")

        // The view model DI is built lazily from the binding DI, creator and params.
        val viewModelDi = DI.lazy(
            false,
            ViewModelDiInitializer(bindingDi, creator, modelIdentifier, viewModelParams)
        )
        // Without an explicit owner the view model lives in the store of the requesting owner
        val owner = storeOwner ?: viewModelParams.owner
        val viewModelFactory = DiViewModelFactory(viewModelDi)
        // Uses the owner's default creation extras when it has them; otherwise no extras are
        // passed.
        val extras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        // Fetching by a fixed key returns the instance already in the owner's store instead of
        // creating a second one.
        return ViewModelProvider(
            owner.viewModelStore,
            viewModelFactory,
            extras
        )
            .get(modelIdentifier, TalmeNoViewModelImpl::class) as TalmeNoViewModel

    }
}
