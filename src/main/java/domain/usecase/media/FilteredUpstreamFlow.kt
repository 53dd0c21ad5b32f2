/*
 * Maps each Boolean from upstream to the source playlist's id or to null, depending on the release
 * state's download and bookmark flags.
 */
package domain.usecase.media

import app.model.Playlist
import app.model.PlaylistId
import app.model.ReleaseState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredUpstreamFlow(
    val upstream: Flow<Boolean>,
    val source: Playlist.Definition,
    val filter: ReleaseState,
) : Flow<PlaylistId?> {
    override suspend fun collect(collector: FlowCollector<PlaylistId?>) =
        upstream.collect { present ->
            collector.emit(
                when {
                    // A true upstream value needs both isDownloaded and hasBookmark(), while false
                    // needs only isDownloaded. For example, downloaded with no bookmark yields the
                    // id only for false.
                    present -> if (filter.isDownloaded && filter.hasBookmark()) source.id else null
                    else -> if (filter.isDownloaded) source.id else null
                },
            )
        }
}
