package app.billing.paywall

import android.app.Activity
import app.flow.EventFlow
import app.model.Template
import kotlinx.coroutines.flow.Flow
import paywall2.PaywallEffect
import subscription.SkuDetails
import subscription.SkuSubscription

/**
 * The Play Store purchase page's view model (bound by app/album/flow2/KodeinBindingFunction kind 16; PurchaseViewModel
 * implements it): the store's products by id, the purchase state line, and the purchase launch.
 */
interface PlayStoreViewModel {
    val purchaseStates: Flow<Template>
    val subscriptions: Flow<Map<String, SkuSubscription>>
    fun purchaseEvents(): EventFlow<PaywallEffect>
    fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails)
    fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails, sourceTag: String?)
}
