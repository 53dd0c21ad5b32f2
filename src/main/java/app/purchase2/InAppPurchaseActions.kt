/*
 * Contract for publishing subscriptions keyed by string, a nullable template stream derived from
 * them, and starting a purchase from an Activity.
 */
package app.purchase2

import android.app.Activity
import app.model.Template
import subscription.SkuDetails
import subscription.SkuSubscription
import kotlinx.coroutines.flow.Flow

interface InAppPurchaseActions {
    fun getSubscriptions(): Flow<Map<String, SkuSubscription>>
    fun getPurchaseStates(): Flow<Template?>
    fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails)
}
