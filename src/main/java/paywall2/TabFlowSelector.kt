package paywall2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class TabFlowSelector(private val viewModel: PaywallViewModelImpl) {
  /**
   * A non-null currentFlow wins over the saved tab class. The result is kept only if it is one of
   * the two tab flows. Otherwise it falls back to defaultTabFlow, then flowOf(null).
   */
  suspend operator fun invoke(currentFlow: Flow<*>?, input: PaywallViewModelImpl.Tabs): Flow<*> =
    (currentFlow ?: when (viewModel.savedState.tabClass) {
      PaywallState.PaywallTab.PlayStore::class.java -> {
        input.playStoreTabFlow
      }
      PaywallState.PaywallTab.MemberPress::class.java -> {
        input.memberPressTabFlow
      }
      else -> {
        null
      }
    }).let {
      // This is an identity check, so an equal but distinct flow instance is rejected.
      if (it === input.playStoreTabFlow || it === input.memberPressTabFlow) {
        it
      } else {
        null
      }
    } ?: input.defaultTabFlow ?: flowOf(null)
}
