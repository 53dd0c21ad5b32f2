/*
 * Reduces a StateFlow of playlist load results to the error each result carries. A failure emits
 * its Throwable and a success emits null, so collectors see null once a load succeeds.
 */
package app.talmeno.manageplaylists

import app.model.Playlist
import arrow.core.Either
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ErrorFlow(
    private val upstream: StateFlow<Either<Throwable, Playlist>>
) : Flow<Throwable?> {

    override suspend fun collect(collector: FlowCollector<Throwable?>) {
        upstream.collect(
            ErrorCollector(collector)
        )
    }

    class ErrorCollector(
        private val downstream: FlowCollector<Throwable?>
    ) : FlowCollector<Either<Throwable, Playlist>> {

        override suspend fun emit(value: Either<Throwable, Playlist>) {

            // swap moves a Left into the right side, so orNull returns the throwable here and null
            // for a loaded playlist.
            val errorOrNull = value.swap()

            downstream.emit(errorOrNull.orNull())
        }
    }
}
