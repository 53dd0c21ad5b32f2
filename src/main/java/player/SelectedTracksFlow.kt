/*
 * Exposes a live release list as a flow of the playlist's configured tracks, applying the
 * selection again to every value the source emits.
 */
package player

import app.flow.LiveValue
import player.PlayerArgs
import app.model.ReleaseState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedTracksFlow(
    private val source: LiveValue<List<ReleaseState>>,
    private val config: PlayerArgs.Playlist,
) : Flow<List<ReleaseState>> {
    override suspend fun collect(
        collector: FlowCollector<List<ReleaseState>>,
    ) {
        // The playlist must be a ByReleaseIdList, or the cast fails. For example, ids [3, 9, 1]
        // over releases 1, 2 and 3 give releases 3 then 1.
        source.collect(
            SelectedTracksCollector(
                collector = collector,
                playlist = config,
            )
        )
    }
}

// Follows the order of the configured release ids and skips ids that are not in the list.
internal fun List<ReleaseState>.selectConfiguredTracks(themes: PlayerArgs.Playlist): List<ReleaseState> =
    (themes as PlayerArgs.Playlist.ByReleaseIdList).releaseIdList.mapNotNull { targetId ->
        firstOrNull { releaseState ->
            releaseState.release.id == targetId
        }
    }
