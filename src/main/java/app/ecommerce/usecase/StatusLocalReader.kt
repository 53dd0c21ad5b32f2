/*
 * Each invocation returns FlowSource.collect(null)'s suspend function unrun; the caller awaits the
 * Boolean.
 */
package app.ecommerce.usecase

import app.sync.FlowSource

class StatusLocalReader(
    private val statusLocalRepository: FlowSource
) : () -> suspend () -> Boolean {

    override fun invoke(): suspend () -> Boolean {
        return statusLocalRepository.collect(null)
    }
}
