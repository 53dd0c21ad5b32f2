/*
 * Turns each set emitted by a LiveValue into a Boolean that is true when the group's id is absent
 * from that set, with ItemCollector doing the mapping per emission.
 */
package app.talmeno.manageplaylists

import app.flow.LiveValue
import app.model.Playlist.Group
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ItemNotInSetFlow(
    source: LiveValue<Set<*>>,
    private val item: Group
) : Flow<Boolean> {
    private val source = source

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        val itemCollector = ItemCollector(collector, item)
        source.collect(itemCollector)
    }

    class ItemCollector(
        private val downstream: FlowCollector<Boolean>,
        private val item: Group
    ) : FlowCollector<Set<Any?>> {
        override suspend fun emit(value: Set<Any?>) {
            // Membership is tested on item.id rather than the group, so the set must hold ids; an
            // empty set yields true.
            val result = !value.contains(item.id)
            downstream.emit(result)
        }
    }
}
