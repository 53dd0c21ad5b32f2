/*
 * Turns each upstream native page into a Boolean by collecting upstream through an
 * AppleAccountFlowCollector, which computes the flag.
 */
package paywall2

import app.model.PaywallScene
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AppleAccountFlow(
    private val upstream: Flow<PaywallScene.NativePage>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AppleAccountFlowCollector(collector))
    }
}
