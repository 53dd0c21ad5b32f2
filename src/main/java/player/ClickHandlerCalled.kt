package player

import android.app.Activity
import app.billing.paywall.PurchaseViewModel
import billing.confirm.ConfirmationAction
import paywall2.PaywallEffect
import subscription.SkuDetails

// The kind of ClickHandler that something builds (PurchaseViewModel.launchPurchaseFlow, kind 1): it
// handles a confirmation action on the paywall. Kind 0 (the player's title banner) stays in ClickHandler.kt.
class ClickHandler(
    private val target: Any?,
    private val host: Any?,
    private val owner: Any?,
    private val extra: Any?,
    private val kind: Int
) : (Any?) -> Any {

    override fun invoke(o: Any?): Any {
        return when (this.kind) {
            else -> {
                val viewModel = this.target as PurchaseViewModel
                val activity = this.host as Activity
                val skuDetails = this.owner as SkuDetails
                val message = this.extra as String?
                when (o) {
                    is ConfirmationAction.BackAction -> {
                        viewModel.purchaseWithBilling(activity, skuDetails)
                    }
                    is ConfirmationAction.SubscribeAction -> {
                        // SubscribeAction does nothing when no message was given.
                        if (message != null) {
                            viewModel.purchaseEvents().emit(PaywallEffect.ShowMessage(message))
                        }
                    }
                    else -> Unit
                }
                // This kind always returns true, whatever the action.
                true
            }
        }
    }
}
