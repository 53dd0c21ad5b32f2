package app.talmeno

import app.di2.ArgumentHolder
import app.di2.statefulViewModelOf
import app.di2.ViewModelParams
import androidx.lifecycle.ViewModelStoreOwner
import navigation.NavigationStateParcelable
import org.kodein.di.DirectDIAware
import org.kodein.di.bindings.BindingDI
import org.kodein.type.generic

class TalmeNoViewModelProvider(
    private val storeOwner: ViewModelStoreOwner?,
    private val creator: Function3<DirectDIAware, NavigationStateParcelable?, ArgumentHolder, TalmeNoViewModelImpl>
) : Function2<BindingDI<Any>, ViewModelParams, TalmeNoViewModel> {
    override fun invoke(bindingDi: BindingDI<Any>, viewModelParams: ViewModelParams): TalmeNoViewModel {
        // Without an explicit owner the view model lives in the store of the requesting owner
        val owner = storeOwner ?: viewModelParams.owner
        // The view model is kept in the owner's store under its canonical name (local and
        // anonymous classes have none), so a second request returns the instance already there;
        // it is made by creator from the state saved under that name and the params.
        return statefulViewModelOf(
            bindingDi.directDI,
            generic<TalmeNoViewModelImpl>(),
            TalmeNoViewModelImpl::class.java,
            viewModelParams.copy(owner = owner)
        ) { scope, savedState, arguments -> creator(scope, savedState as? NavigationStateParcelable, arguments) }
    }
}
