/*
 * Binds a fragment as first argument, leaving a one-argument function that returns a suspend
 * lambda.
 */
package app.settings2

import presentation.core.fragment.BaseFragment

class BoundFunction(
    val function: (BaseFragment<*>, Any?) -> suspend () -> Any?,
    val fragment: BaseFragment<*>
) : (Any?) -> suspend () -> Any? {

    override fun invoke(value: Any?) = function(fragment, value)
}
