package core

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.state.SavedStateMap
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DirectDI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

/**
 * Binds [VM] for the screens that ask for it with [viewModel]: a request gives the instance kept
 * in the asking owner's ViewModelStore under [Impl]'s canonical name. The first request makes it
 * with [creator], from the state saved under that name (BareboneFragment saves each view model's
 * ParcelableState under its store key) or null.
 */
inline fun <reified VM : Any, reified Impl : ViewModel> DI.Builder.statefulViewModel(
    noinline creator: DirectDI.(savedState: Parcelable?, params: ArgumentHolder) -> Impl,
) {
    val key = checkNotNull(Impl::class.java.canonicalName) { "Local and anonymous classes can not be ViewModels" }
    bind<VM>() with factory { params: ViewModelParams ->
        val direct = directDI
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                direct.creator(direct.instanceOrNull<SavedStateMap>()?.get(key), params.params) as T
        }
        ViewModelProvider(params.owner.viewModelStore, factory)[key, Impl::class.java] as VM
    }
}

/** The view model that the fragment's DI binds for [VM] (see [statefulViewModel]), looked up on first use. */
inline fun <reified VM : Any, F> F.viewModel(): Lazy<VM> where F : Fragment, F : DIAware = lazy {
    direct.instance<ViewModelParams, VM>(arg = ViewModelParams(this, ArgumentHolder(emptyArray())))
}
