/*
 * Re-emits each Boolean from upstream as the source playlist's id when true and null when false,
 * with no release-state check.
 */
package domain.usecase.media

import app.model.Playlist
import app.model.PlaylistId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MirrorPresetFlow(
    val upstream: Flow<Boolean>,
    val source: Playlist.Definition,
) : Flow<PlaylistId?> {
    override suspend fun collect(collector: FlowCollector<PlaylistId?>) =
        upstream.collect { present -> collector.emit(source.id.takeIf { present }) }
}
