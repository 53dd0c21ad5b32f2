/*
 * Produces a StateFlow of the last sector id in a history list. Add and trim events are wrapped as
 * ListEvents, the lambda below applies each one to a persistent list, and ListFlow2 reduces each
 * list to its last id, or to null when the list is empty.
 */
package app.wheel

import ad.i_2
import app.flow.EventFlow
import app.model.SectorId
import app.viewmodel.CoreViewModel
import id.D0_2
import id.V_2
import id.W_2
import id.X_2
import id.Z_2
import kotlinx.coroutines.flow.StateFlow
import id.x0_2
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.Flow
import kotlinx.collections.immutable.toPersistentList

fun stateInHistoryComposer(scope: CoreViewModel.FlowProvider, addFlow: EventFlow, trimFlow: Flow<SectorId>): StateFlow<SectorId?> {
    val events = R7.m_2.I(ComposerAddFlow(addFlow), TrimEventFlow(X_2(trimFlow)))
    val history = Z_2(i_2.b, { list: kotlinx.collections.immutable.PersistentList<SectorId>, event: ListEvent ->
        when (event.kind) {
            // ADD appends even when the id is already present, so duplicates stay and a later TRIM
            // matches the last copy.
            ListEvent.Kind.ADD -> list.add(event.item)
            ListEvent.Kind.TRIM -> {
                // Cut the history back to the last occurrence of the item, or restart it with the item alone
                val index = list.lastIndexOf(event.item)
                if (index == -1) i_2.b.t(ub.m_2.n(arrayOf(event.item)))
                else list.subList(0, index + 1).toPersistentList()
            }
        }
    }, events)
    val latest = ListFlow2(history)
    // Shared as a state flow that starts with null
    val started = x0_2.a_2.a
    val sharing = W_2.a(1, latest)
    val state = D0_2.a<SectorId?>(null)
    val start = if (started == started) CoroutineStart.DEFAULT else CoroutineStart.UNDISPATCHED
    val job = R7.a_2.q(scope, sharing.d, start, V_2(started, sharing.a, state, null, null))
    return StateFlow(state, job)
}
