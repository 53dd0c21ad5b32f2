/*
 * Builds fresh ViewModelParams on each call, and the provider's result must be a
 * ViewModelStoreOwner or the cast throws.
 */
package ecommerce.ui

import androidx.lifecycle.ViewModelStoreOwner
import app.di2.ArgumentHolder
import app.di2.ViewModelParams

class ViewModelFactory(
    private val provider: () -> Any,
    private vararg val args: Any?,
) : () -> ViewModelParams {

    /**
     * The spread copies args into a new array before it is wrapped in ArgumentHolder.
     */
    override fun invoke() = ViewModelParams(provider() as ViewModelStoreOwner, ArgumentHolder(arrayOf(*args)))
}
