/*
 * Maps each upstream native page to its nullable account management link by collecting upstream
 * through an AccountFlowCollector wrapper.
 */
package paywall2

import app.model.PaywallScene
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link

internal class AccountFlow(private val upstream: Flow<PaywallScene.NativePage>) : Flow<Link?> {
    override suspend fun collect(collector: FlowCollector<Link?>) {
        upstream.collect(AccountFlowCollector(collector))
    }
}
