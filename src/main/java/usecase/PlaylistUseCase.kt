package usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.model.Playlist
import domain.usecase.media.PlaylistFlowUseCase
import kotlinx.coroutines.flow.mapNotNull

/**
 * The playlist configuration as the application's cleaners follow it: the latest one that loaded
 * (with the built-in definitions first); a failed load is skipped.
 */
class PlaylistUseCase(playlistFlowUseCase: PlaylistFlowUseCase) {
    val playlists: LiveData<Playlist> = playlistFlowUseCase().mapNotNull { it.getOrNull() }.asLiveData()
}
