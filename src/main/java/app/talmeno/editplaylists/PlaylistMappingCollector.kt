/*
 * Turns one group's list of possibly missing releases into a single GroupWithMetadata and emits it
 * to the downstream collector. The section passes through unchanged, and the two trailing flags
 * are always false.
 */
package app.talmeno.editplaylists

import app.core.value.FlowCollector
import app.media.LayerGroupUiModel
import app.model.Playlist

class PlaylistMappingCollector<T>(
    val downstream: FlowCollector<EditPlaylistsViewModelImpl.GroupWithMetadata>,
    val group: Playlist.Group,
    val section: LayerGroupUiModel?,
) : FlowCollector<List<EditPlaylistsViewModelImpl.ReleaseWithMetadata?>> {
    override suspend fun emit(value: List<EditPlaylistsViewModelImpl.ReleaseWithMetadata?>) {
        // Null entries are dropped before the flag is worked out. An empty or all-null list
        // therefore gives no releases and an unselected group.
        val releases = value.filterNotNull()
        // The group counts as selected as soon as one of its releases is.
        downstream.emit(
            EditPlaylistsViewModelImpl.GroupWithMetadata(
                group,
                releases,
                section,
                releases.any { it.selected },
                false,
                false,
            )
        )
    }
}
