package app.talmeno.manageplaylists

import app.content4.ContentSelection
import arrow.core.Either
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink

/**
 * Replaces each successful value of [source] with the content loaded for [link];
 * failures pass through unchanged.
 */
internal class EitherMappingFlow(
    private val source: Flow<Either<Throwable, ResolvedLink>>,
    private val link: Link,
    private val storeFlows: StoreFlows
) : Flow<Either<Throwable, ContentSelection>> {

    override suspend fun collect(collector: FlowCollector<Either<Throwable, ContentSelection>>) {
        // Each collection wraps a new collector around the source, so every collector triggers its
        // own loads.
        source.collect(
            EitherMappingCollector(collector = collector, link = link, storeFlows = storeFlows)
        )
    }
}
