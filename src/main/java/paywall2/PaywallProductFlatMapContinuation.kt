/*
 * Relays each value of the tabs' member press flow, including nulls, to the collector in the order
 * it arrives.
 */
package paywall2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class PaywallProductFlatMapContinuation {
    suspend operator fun invoke(
        collector: FlowCollector<PaywallState.PaywallTab.MemberPress?>,
        value: PaywallViewModelImpl.Tabs,
    ) {
        // Without a tab flow a single null is emitted.
        val flow: Flow<PaywallState.PaywallTab.MemberPress?> =
            value.memberPressTabFlow ?: flowOf(null)
        // Suspends until the chosen flow completes, which for the null fallback happens right
        // after its one emission.
        collector.emitAll(flow = flow)
    }
}
