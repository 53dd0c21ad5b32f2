package app.di2

import android.os.Parcelable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.di8.ViewModelParamsProvider
import org.kodein.di.DI
import org.kodein.di.DirectDI
import org.kodein.di.DirectDIAware
import org.kodein.di.bind
import org.kodein.di.bindings.Provider
import org.kodein.di.factory
import org.kodein.type.generic

/**
 * Binds [VM] as a factory over [ViewModelParams]: the view model is kept in the owner's view model
 * store under [VMImpl]'s canonical name and made by [creator] from the state saved under that name
 * (the SavedStateMap of the calling scope) and the definition arguments.
 */
inline fun <reified VM : Any, reified VMImpl : ViewModel> DI.Builder.statefulViewModel(
    noinline creator: DirectDI.(Parcelable?, ArgumentHolder) -> VMImpl,
) {
    bind<VM>() with factory { params: ViewModelParams ->
        statefulViewModelOf(directDI, generic<VMImpl>(), VMImpl::class.java, params) { scope, state, args ->
            (scope as DirectDI).creator(state, args)
        } as VM
    }
}

/** The body of [statefulViewModel]: a child DI that extends [scope] and binds the view model. */
@PublishedApi
internal fun <VMImpl : ViewModel> statefulViewModelOf(
    scope: DirectDI,
    implType: org.kodein.type.TypeToken<VMImpl>,
    implClass: Class<VMImpl>,
    params: ViewModelParams,
    creator: (DirectDIAware, Parcelable?, ArgumentHolder) -> ViewModel,
): VMImpl {
    // One string is both the binding tag and the store key.
    val key = implClass.canonicalName ?: error("Local and anonymous classes can not be ViewModels")
    val child = DI.lazy(false) {
        // The caller's bindings come first, so the provider can reach its SavedStateMap.
        extend(scope)
        bind<ViewModel>(key) with Provider(contextType, implType, ViewModelParamsProvider(creator, key, params))
    }
    val owner = params.owner
    val extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    return ViewModelProvider(owner.viewModelStore, ViewModelFactory(child), extras).get(key, implClass)
}
