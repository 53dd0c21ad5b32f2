/*
 * Maps each upstream native page to a Boolean by collecting upstream through a
 * PurchasePendingFlowCollector.
 */
package paywall2

import app.model.PaywallScene
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PurchasePendingFlow(
    private val upstream: Flow<PaywallScene.NativePage>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PurchasePendingFlowCollector(collector))
    }
}
