package app.di2

import androidx.fragment.app.Fragment
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * `by viewModel(args...)`: the view model that the DI binds for [VM] as a factory over
 * [ViewModelParams], made in this fragment's view model store. Each argument is a value or a
 * `() -> Any?` that [ArgumentHolder] calls when the view model reads it.
 */
inline fun <reified VM : Any> Fragment.viewModel(vararg args: Any?): Lazy<VM> = lazy(LazyThreadSafetyMode.NONE) {
    (this as DIAware).direct.instance<ViewModelParams, VM>(arg = ViewModelParams(this, ArgumentHolder(arrayOf(*args))))
}

/**
 * `by activityViewModel(args...)`: as [viewModel], but the view model is made in the activity's
 * view model store, so it is shared across the activity and outlives the fragment.
 */
inline fun <reified VM : Any> Fragment.activityViewModel(vararg args: Any?): Lazy<VM> = lazy(LazyThreadSafetyMode.NONE) {
    (this as DIAware).direct.instance<ViewModelParams, VM>(arg = ViewModelParams(requireActivity(), ArgumentHolder(arrayOf(*args))))
}
