package di

import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.type.TypeToken

/**
 * The view model that [owner]'s DI binds for [type] as a factory over [argType], made on first read
 * from the argument that [argument] builds then (app.di2.viewModel with explicit type tokens).
 */
fun <A : Any, VM : Any> diViewModel(
    owner: DIAware,
    argType: TypeToken<A>,
    type: TypeToken<VM>,
    argument: () -> Any,
): Lazy<VM> = lazy(LazyThreadSafetyMode.NONE) {
    @Suppress("UNCHECKED_CAST")
    owner.direct.Instance(argType, type, null, argument() as A)
}
