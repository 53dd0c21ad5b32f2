package app.callback

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult

/** The acknowledge call's listener: the connection gives the caller no outcome (BillingConnection.acknowledgePurchase). */
class AcknowledgeRequest : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(result: BillingResult) {}
}
