/*
 * Relays each value of the tabs' play store flow, including nulls, to the collector in the order
 * it arrives.
 */
package paywall2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class PaywallPurchaseFlatMapContinuation {
    suspend operator fun invoke(
        collector: FlowCollector<PaywallState.PaywallTab.PlayStore?>,
        value: PaywallViewModelImpl.Tabs,
    ) {
        // Without a tab flow a single null is emitted.
        val flow: Flow<PaywallState.PaywallTab.PlayStore?> =
            value.playStoreTabFlow ?: flowOf(null)
        // Suspends until the chosen flow completes, which for the null fallback happens right
        // after its one emission.
        collector.emitAll(flow = flow)
    }
}
