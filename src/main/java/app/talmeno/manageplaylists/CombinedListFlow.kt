/*
 * Merges an array of removable-group flows into one flow of lists that re-emits whenever any
 * source emits, once every source has emitted at least once.
 */
package app.talmeno.manageplaylists

import app.list.GroupListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

/**
 * Combines multiple [GroupListItem.RemovableGroup] flows into a single list flow.
 */
internal class CombinedListFlow(
    private val flows: Array<Flow<GroupListItem.RemovableGroup>>
) : Flow<List<GroupListItem.RemovableGroup>> {

    override suspend fun collect(collector: FlowCollector<List<GroupListItem.RemovableGroup>>) {
        // Each list keeps the array order, so entry i always comes from flows[i]; with three
        // groups, nothing is emitted until all three have produced a value.
        collector.emitAll(combine(*flows) { values -> values.toList() })
    }
}
