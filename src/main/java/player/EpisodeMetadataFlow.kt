/*
 * Turns a stream of Either results into nullable episode metadata, with one value for each
 * upstream item.
 */
package player

import arrow.core.Either
import app.model.EpisodeMetadata
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EpisodeMetadataFlow(private val source: Flow<Either<Throwable, EpisodeMetadata>>) :
    Flow<EpisodeMetadata?> {
    override suspend fun collect(collector: FlowCollector<EpisodeMetadata?>) {
        source.collect(EpisodeMetadataCollector(collector))
    }

    class EpisodeMetadataCollector(private val collector: FlowCollector<EpisodeMetadata?>) :
        FlowCollector<Either<Throwable, EpisodeMetadata>> {
        override suspend fun emit(value: Either<Throwable, EpisodeMetadata>) {
            // A Left becomes null and its throwable is dropped, so downstream can't tell a failure
            // from absent data. A Right yields its metadata.
            val o = value.orNull()
            collector.emit(o)
        }
    }
}
