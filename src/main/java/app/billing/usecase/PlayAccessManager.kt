/*
 * Exposes purchase access as access states by chaining PlayEntitlementFlow, CoroutineUtils.wrap
 * and PlayAccessFlow over the manager's access result.
 */
package app.billing.usecase

import app.access.AccessManager
import app.access.AccessPurchaseManager
import app.access.AccessState
import app.content2.CoroutineUtils
import kotlinx.coroutines.flow.Flow

class PlayAccessManager(
    purchaseManager: PlayPurchaseManager
) : AccessManager {

    /**
     * Built once at construction, so every accessStates call returns this same flow instance.
     */
    private val accessFlow: Flow<AccessState> =
        PlayAccessFlow(
            CoroutineUtils.wrap(
                PlayEntitlementFlow(purchaseManager.hasAccess())
            )
        )

    override fun accessStates(): Flow<AccessState> = accessFlow
}
