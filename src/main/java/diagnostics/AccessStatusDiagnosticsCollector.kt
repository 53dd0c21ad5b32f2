/*
 * Stores under accessStatus the categories that the purchase manager's subscriptions grant, plus a
 * short summary of one paid subscription. The subscriptions come from the first finished result of
 * the flow.
 */
package diagnostics

import app.access.AccessPurchaseManager
import app.model.getDataOrNull
import app.model.isFinished
import kotlinx.collections.immutable.PersistentMap
import kotlinx.coroutines.flow.firstOrNull
import resolver.api.TemplateResolver

class AccessStatusDiagnosticsCollector(
    private val purchaseManager: AccessPurchaseManager,
) : TemplateResolver {
    override suspend fun resolve(json: PersistentMap<String, Any?>): PersistentMap<String, Any?> {
        // Waits for the first emission that isFinished. If the flow ends without one, or that
        // result has no data, the list is empty, so the categories list is empty and subscription
        // is null.
        val activeSubscriptions = purchaseManager.subscriptions().firstOrNull { it.isFinished() }?.getDataOrNull().orEmpty()
        val accessStatus = mapOf(
            "accessibleCategories" to activeSubscriptions.asSequence().flatMap { it.accessibleCategories }.toList(),
            // Prefer a paid subscription that is not tied to the user account, else any paid one
            "subscription" to activeSubscriptions.filter { it.isPaid }
                .let { it.firstOrNull { !it.gatewayAccount } ?: it.firstOrNull() }
                ?.run {
                    // linkedMapOf keeps the keys id, provider and isAutoRenewing in insertion
                    // order. The id is null when the subscription has no receipt.
                    linkedMapOf<String, Any?>(
                        "id" to receipt?.internalProductId,
                        "provider" to when {
                            gatewayAccount -> "UserAccount"
                            else -> gatewayKey
                        },
                        "isAutoRenewing" to expiration.willRenew,
                    )
                }
        )
        return json.put("accessStatus", accessStatus)
    }
}
