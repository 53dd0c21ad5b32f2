/*
 * Emits true for a native page whose store link is present, and false when that link is null.
 */
package paywall2

import app.model.PaywallScene
import kotlinx.coroutines.flow.FlowCollector

internal class PurchasePendingFlowCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<PaywallScene.NativePage> {
    override suspend fun emit(value: PaywallScene.NativePage) {
        collector.emit(value.links.store != null)
    }
}
