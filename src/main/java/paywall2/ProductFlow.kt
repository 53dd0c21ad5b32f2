/*
 * Converts each MemberPressViewStyle from upstream into a MemberPress tab state that carries only
 * its surface, using a fresh wrapping collector for each collection.
 */
package paywall2

import ecommerce.ui.MemberPressViewStyle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProductFlow(
  private val upstream: Flow<MemberPressViewStyle>
) : Flow<PaywallState.PaywallTab.MemberPress> {
  override suspend fun collect(collector: FlowCollector<PaywallState.PaywallTab.MemberPress>) {
    upstream.collect(ProductCollector(collector))
  }

  class ProductCollector<T>(
    private val collector: FlowCollector<PaywallState.PaywallTab.MemberPress>
  ) : FlowCollector<T> {
    /**
     * The cast relies on the declared upstream type, and every field of the style other than its
     * surface is dropped.
     */
    override suspend fun emit(value: T) {
      collector.emit(
        PaywallState.PaywallTab.MemberPress(
          (value as MemberPressViewStyle).surface,
        )
      )
    }
  }
}
