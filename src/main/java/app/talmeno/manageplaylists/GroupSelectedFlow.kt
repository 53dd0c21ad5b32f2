/*
 * Turns a flow of id sets into one boolean flow for a single group, true while the group's id is
 * in the latest set.
 */
package app.talmeno.manageplaylists

import app.model.Playlist
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Exposes whether the group is selected as a flow.
 */
internal class GroupSelectedFlow(
    private val source: Flow<Set<String>>,
    private val group: Playlist.Group
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // No deduplication happens here, so the same boolean repeats when unrelated ids change.
        source.collect(SelectedMappingCollector(collector = collector, group = group))
    }
}
