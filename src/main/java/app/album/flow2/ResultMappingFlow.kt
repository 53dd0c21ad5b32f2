/*
 * Turns each resolved-link result into an album load. The collector branches on the Either, and
 * only the Right path calls into StoreFlows.
 */
package app.album.flow2

import app.io.asEffect
import app.scene.AlbumData
import arrow.core.Either
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink

// On success loads the album for [key]; failures are passed through unchanged
class ResultMappingFlow(
    private val source: Flow<Either<Throwable, ResolvedLink>>,
    private val key: Link,
    private val mapper: StoreFlows
) : Flow<Either<Throwable, AlbumData>> {
    override suspend fun collect(collector: FlowCollector<Either<Throwable, AlbumData>>) {
        source.collect(ResultMappingCollector(collector, key, mapper))
    }
    class ResultMappingCollector(
        private val downstream: FlowCollector<Either<Throwable, AlbumData>>,
        private val key: Link,
        private val mapper: StoreFlows
    ) : FlowCollector<Either<Throwable, ResolvedLink>> {
        override suspend fun emit(value: Either<Throwable, ResolvedLink>) {
            // The ResolvedLink inside the Right is never read. Loading always uses the
            // constructor's key, so every success loads that same album again.
            val result = when (value) {
                is Either.Right -> {
                    // asEffect wraps the loadAlbumScene call, and invoke runs it. Its Either
                    // result is emitted as is.
                    val album = asEffect(mapper.loadAlbumScene(key)).invoke()
                    album
                }
                is Either.Left -> value
            }
            // One emission follows each source value, and it happens only after the load finishes,
            // so a slow load holds back the next source value.
            downstream.emit(result)
        }
    }
}
