/*
 * Adapts StoreFlows.loadVariables into a function over PureLink that returns its result unchanged.
 */
package domain.usecase

import domain.repository.StoreFlows
import pelvorix.domain.link.PureLink

class LoadVariablesConfigAdapter(
    private val receiver: StoreFlows
) : Function1<PureLink, Any?> {
    override fun invoke(link: PureLink): Any? = receiver.loadVariables(link)
}
