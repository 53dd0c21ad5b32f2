/*
 * Hands the wrapped collector the account management link of each native page it receives, passing
 * null through unchanged.
 */
package paywall2

import app.model.PaywallScene
import kotlinx.coroutines.flow.FlowCollector
import link.Link

internal class AccountFlowCollector(
    private val collector: FlowCollector<Link?>,
) : FlowCollector<PaywallScene.NativePage> {
    override suspend fun emit(value: PaywallScene.NativePage) {
        collector.emit(value.links.accountManagementLink)
    }
}
