/*
 * Combines the hidden-id setting with the loaded playlists to produce the set of playlist ids
 * belonging to hidden groups. The set is recomputed whenever either source emits, and nothing is
 * emitted until both have produced a value.
 */
package domain.usecase.media

import arrow.core.Either
import arrow.core.right
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import app.model.Playlist
import app.model.PlaylistId
import domain.repository.ConfigRepository

class PlaylistHiddenIdsUseCase(
    playlistSettingsRepository: ConfigRepository,
    playlistFlowUseCase: PlaylistFlowUseCase,
): ()-> Flow<Either<Throwable, Set<PlaylistId>>> {

    // Collects the playlists of every group whose id is marked as hidden.
    val sharedFlow: Flow<Either<Throwable, Set<PlaylistId>>> = combine(
        playlistSettingsRepository.hiddenIds,
        playlistFlowUseCase.flow,
    ) {
        // Groups that share an id are gathered together, so a hidden id that matches several
        // groups contributes the playlists of all of them. The set removes duplicates, and a
        // playlist load failure passes through as is.
        hidden, playlists -> when(playlists) {
            is Either.Right -> playlists.value.groups
                .groupBy(Playlist.Group::id)
                .mapNotNull { (key, value) -> value.takeIf { key in hidden } }
                .flatMap { it.flatMap(Playlist.Group::playlists) }
                .toSet()
                .right()
            is Either.Left -> playlists
        }
    }

    override fun invoke() = sharedFlow
}
