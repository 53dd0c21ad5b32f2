/*
 * A contract for publishing purchase events and exposing the latest one as mutable state.
 */
package purchase

import app.media.Consumable
import kotlinx.coroutines.flow.MutableStateFlow

interface PurchaseEventSource {
    fun publish(event: PurchaseEvent)
    val state: MutableStateFlow<Consumable<PurchaseEvent>?>
}
