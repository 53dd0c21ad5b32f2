package usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.model.Playlist
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

/**
 * The playlist configuration as the application's cleaners follow it: the latest one that loaded
 * (with the built-in definitions first); a failed load is skipped. [playlistFlowUseCase] is
 * domain.usecase.media.PlaylistFlowUseCase (a `() -> MappingFlow`), typed by what is read of it.
 */
class PlaylistUseCase(playlistFlowUseCase: () -> Flow<Either<Throwable, Playlist>>) {
    val playlists: LiveData<Playlist> = playlistFlowUseCase().mapNotNull { it.getOrNull() }.asLiveData()
}
