package domain.repository

import app.io.DispatchOnContinuation
import app.keyvalue.PreferenceEntry
import kotlinx.coroutines.flow.Flow

interface PurchaseRepository {
    /**
     * Nothing runs until the returned suspend function is invoked, and that call yields the
     * Boolean result.
     */
    fun purchaseAction(country: Country): suspend () -> Boolean
    fun billingClient(): DispatchOnContinuation
    fun productStore(): PreferenceEntry
    fun stateFlow(): Flow<Any?>
}
