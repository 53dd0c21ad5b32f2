package app.types

import app.di2.ViewModelParams
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.type.TypeToken

/**
 * The view model that the DI binds for [type] as a factory over [ViewModelParams] (of [paramsType]),
 * made on first read with the params that [params] gives; the params' owner is the DI-aware
 * fragment that reads it (as app.di2.viewModel does).
 */
fun <VM : Any> viewModelDelegate(
    paramsType: TypeToken<ViewModelParams>,
    type: TypeToken<VM>,
    params: () -> ViewModelParams
): Lazy<VM> = lazy(LazyThreadSafetyMode.NONE) {
    val viewModelParams = params()
    (viewModelParams.owner as DIAware).direct.Instance(paramsType, type, null, viewModelParams)
}
