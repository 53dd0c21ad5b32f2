/*
 * Reduces and reorders each emitted release list to the configured playlist's ids via
 * selectConfiguredTracks, then passes the result downstream.
 */
package player

import player.PlayerArgs
import app.model.ReleaseState
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedTracksCollector(
    private val collector: FlowCollector<List<ReleaseState>>,
    private val playlist: PlayerArgs.Playlist,
) : FlowCollector<List<ReleaseState>> {

    override suspend fun emit(value: List<ReleaseState>) {
        val param = value.selectConfiguredTracks(playlist)
        collector.emit(param)
    }
}
