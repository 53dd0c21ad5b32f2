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
