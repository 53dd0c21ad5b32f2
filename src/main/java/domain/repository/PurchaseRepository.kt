/*
 * Purchases per Country through deferred actions, plus a string preference and a flow of country
 * lists.
 */
package domain.repository

import app.keyvalue.PreferenceEntry
import kotlinx.coroutines.flow.Flow

interface PurchaseRepository {
    fun purchaseAction(country: Country): suspend () -> Boolean
    val billingClient: PreferenceEntry<String>
    val productStore: Flow<List<Country>>
    fun stateFlow(): suspend () -> String
}
