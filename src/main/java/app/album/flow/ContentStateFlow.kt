package app.album.flow

import app.scene.AlbumData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a boolean-presence [Flow] to a [AlbumData.SectorPlayback], where `true` maps to
 * [AlbumData.SectorPlayback.Selected] and `false` falls back to [AlbumData.Selector.defaultPlayback].
 */
class ContentStateFlow(
    private val sourceFlow: Flow<Boolean>,
    private val selector: AlbumData.Selector
) : Flow<AlbumData.SectorPlayback> {
    override suspend fun collect(collector: FlowCollector<AlbumData.SectorPlayback>) {
        // Every upstream value gives one emission; repeated false values re-emit the selector's
        // default playback without de-duplication.
        sourceFlow.collect { isActive ->
            val playback = if (isActive) AlbumData.SectorPlayback.Selected else selector.defaultPlayback
            collector.emit(playback)
        }
    }
}
