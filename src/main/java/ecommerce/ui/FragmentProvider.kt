/*
 * Exposes a DIAware object through a zero-argument function that returns it as Any.
 */
package ecommerce.ui

import org.kodein.di.DIAware

class FragmentProvider(private val source: DIAware) : () -> Any {

    override fun invoke(): Any = source
}
