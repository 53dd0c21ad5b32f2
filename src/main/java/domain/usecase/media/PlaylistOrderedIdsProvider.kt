/*
 * Produces the playlist ids of the configured groups in the order given by the stored ordered ids.
 * The repository's ordered ids are combined with the playlist settings flow, and an emission from
 * either source recomputes the list. A failed settings result passes through unchanged as Left.
 */
package domain.usecase.media

import app.model.PlaylistId
import arrow.core.Either
import domain.repository.ConfigRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

public class PlaylistOrderedIdsProvider(
    playlistSettingsRepository: ConfigRepository,
    playlistFlowUseCase: PlaylistFlowUseCase
) : () -> Flow<Either<Throwable, List<PlaylistId>>> {
    private val sharedFlow: Flow<Either<Throwable, List<PlaylistId>>> =
        combine(
            playlistSettingsRepository.orderedIds,
            playlistFlowUseCase()
        ) { orderedIds, playlistSettingsResult ->
            // groups in the stored order, unknown ids skipped
            playlistSettingsResult.map { playlistSettings ->
                playlistSettings.groups
                    .groupBy { it.id }
                    .let { map ->
                        orderedIds
                            .mapNotNull {
                                // Example: ordered [b, a] with groups a{p1, p2} and b{p2, p3}
                                // gives [p2, p3, p1]; distinct keeps the first occurrence.
                                map[it]
                            }
                            .flatten()
                    }
                    .map { it.playlists }
                    .flatten()
                    .distinct()
            }
        }

    /**
     * Every call returns the same combine flow, and each collector starts its own collection of
     * both sources.
     */
    override fun invoke(): Flow<Either<Throwable, List<PlaylistId>>> = sharedFlow
}
