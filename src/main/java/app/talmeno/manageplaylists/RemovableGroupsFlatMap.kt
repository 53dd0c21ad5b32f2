/*
 * Builds one item flow per group for each incoming group list. Each flow pairs the group with its
 * membership in the view model's excluded-ids flow, and the flows are then emitted together as one
 * combined list of removable items.
 */
package app.talmeno.manageplaylists

import app.list.GroupListItem
import app.model.Playlist
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * flatMapLatest transform for removable groups: builds one item flow per group
 * and emits the combined list.
 */
internal class RemovableGroupsFlatMap(private val viewModel: app.talmeno.manageplaylists.ManagePlaylistsViewModel2) :
    suspend (FlowCollector<Any>, List<Playlist.Group>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any>, groups: List<Playlist.Group>) {
        val flows = ArrayList<Flow<GroupListItem.RemovableGroup>>(groups.size)

        for (group in groups) {
            // Only user playlists produce selectable items, through the mapper's selectable flag.
            val isPlaylist = app.model.PlaylistId.PlaylistIdChecks.isUserPlaylist(group.id)
            val isRemovable = app.talmeno.manageplaylists.GroupSelectedFlow(
                source = viewModel.excludedIdsFlow,
                group = group
            )

            val removableMapper = app.talmeno.manageplaylists.RemovableGroupItemMapper(
                selectable = isPlaylist
            )

            // flowOf(group) emits once, so later updates come only from the excluded-ids flow;
            // adding id "a" to the set re-emits group a's item with selected = true.
            val removable = combine(flowOf(group), isRemovable, removableMapper)
            // Drops repeats when the set changes without touching this group, so the combined list
            // is not rebuilt for unrelated ids.
            val removable2 = removable.distinctUntilChanged()
            flows.add(removable2)
        }

        // A combine over zero flows would emit nothing, so an empty group list becomes a single
        // empty list instead.
        val source2 = if (flows.isEmpty()) flowOf(emptyList<GroupListItem.RemovableGroup>()) else app.talmeno.manageplaylists.CombinedListFlow(flows.toTypedArray())
        collector.emitAll(source2)
    }
}
