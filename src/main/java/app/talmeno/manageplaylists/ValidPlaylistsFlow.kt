/*
 * Turns each playlist load result into its list of removable groups. A failure is treated as an
 * empty list, so downstream always receives a list rather than an error.
 */
package app.talmeno.manageplaylists

import app.model.Playlist
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ValidPlaylistsFlow(
    private val upstream: Flow<Either<Throwable, Playlist>>
) : Flow<List<Playlist.Group>> {

    override suspend fun collect(collector: FlowCollector<List<Playlist.Group>>) {
        upstream.collect(
            ValidPlaylistsCollector(collector)
        )
    }

    class ValidPlaylistsCollector(
        private val downstream: FlowCollector<List<Playlist.Group>>
    ) : FlowCollector<Either<Throwable, Playlist>> {

        override suspend fun emit(value: Either<Throwable, Playlist>) {

            val groups = value.fold({

                emptyList<Playlist.Group>()

            }, {

                it.groups
            })

            // Order is kept. A playlist with no removable groups emits an empty list, which is
            // indistinguishable from a failure downstream.
            val removableGroups = groups.filter { it.isRemovable }

            downstream.emit(removableGroups)
        }
    }
}
