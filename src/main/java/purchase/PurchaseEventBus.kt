/*
 * Publishes each purchase event twice: as the latest Consumable in state, then on events.
 */
package purchase

import app.flow.EventFlow
import app.media.Consumable
import kotlinx.coroutines.flow.MutableStateFlow

class PurchaseEventBus :
    PurchaseEventSource {

    val events = EventFlow<PurchaseEvent>()
    override val state: MutableStateFlow<Consumable<PurchaseEvent>?> =
        MutableStateFlow<Consumable<PurchaseEvent>?>(null)

    override fun publish(event: PurchaseEvent) {
        // State is set first, so it already holds the event when it is emitted.
        state.value = Consumable(event)
        events.emit(event)
    }
}
