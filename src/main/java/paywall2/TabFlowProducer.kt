/*
 * Emits exactly one null tab to the collector and then completes.
 */
package paywall2

import kotlinx.coroutines.flow.FlowCollector

class TabFlowProducer {
  suspend operator fun invoke(collector: FlowCollector<PaywallState.PaywallTab?>) {
    collector.emit(null)
  }
}
