/*
 * Chooses which tab flows exist from four flags, and the MemberPress flow depends only on
 * advancedCheck. Returns both flows, plus the first non-null one as the merged flow, with
 * PlayStore preferred.
 */
package paywall2

import kotlinx.coroutines.flow.Flow

class TabsFlowCombiner(private val viewModel: PaywallViewModelImpl) {

    suspend operator fun invoke(
        playStoreTab: Boolean,
        selfHostedTab: Boolean,
        advancedCheck: Boolean,
        requestTimeout: Boolean
    ): PaywallViewModelImpl.Tabs {

        val selfHostedTabFlow: Flow<PaywallState.PaywallTab.MemberPress>? =
            when {
                !advancedCheck -> null
                else -> viewModel.memberPressTabFlow
            }

        val playStoreTabFlow: Flow<PaywallState.PaywallTab.PlayStore>? =
            when {
                // For example, with playStoreTab true, selfHostedTab false, and advancedCheck and
                // requestTimeout both true, PlayStore is dropped, so merged is the MemberPress
                // flow.
                !selfHostedTab && advancedCheck && requestTimeout -> null
                !playStoreTab -> null
                else -> viewModel.playStoreTabFlow
            }

        val merged = listOfNotNull(playStoreTabFlow, selfHostedTabFlow).firstOrNull()

        return PaywallViewModelImpl.Tabs(merged, playStoreTabFlow, selfHostedTabFlow)
    }
}
