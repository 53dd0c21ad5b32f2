package ecommerce.ui

import app.types.DIAware

/**
 * Defers access to source. ViewModelFactory casts the result to ViewModelStoreOwner.
 */
class FragmentProvider(private val source: DIAware) : () -> Any {

    override fun invoke(): Any = source
}
