package app.talmeno.manageplaylists

import app.model.Playlist
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a selected-ids flow into a boolean flow for a single group.
 */
internal class SelectedMappingCollector(
    private val collector: FlowCollector<Boolean>,
    private val group: Playlist.Group
) : FlowCollector<Set<String>> {

    override suspend fun emit(value: Set<String>) {
        // Emits on every set, even if the result is unchanged; duplicates are filtered downstream.
        val selected = value.contains(group.id)
        collector.emit(selected)
    }
}
