/*
 * Turns each success of a resolved-link flow into a content load for the stored link. Failures
 * pass through as the same Left, and each upstream value yields exactly one downstream emission.
 */
package app.talmeno.manageplaylists

import app.content4.ContentSelection
import app.io.asEffect
import arrow.core.Either
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink

/**
 * Collector that loads the content for [link] on every successful value and
 * forwards failures unchanged.
 */
internal class EitherMappingCollector(
    private val collector: FlowCollector<Either<Throwable, ContentSelection>>,
    private val link: Link,
    private val storeFlows: StoreFlows
) : FlowCollector<Either<Throwable, ResolvedLink>> {

    override suspend fun emit(value: Either<Throwable, ResolvedLink>) {
        // A Left already fits the output type, because its right side is never filled, so it is
        // forwarded without copying.
        val mapped = when (value) {
            is Either.Right -> {
                val resolved = value.value
                // Every Right triggers a fresh load for the link given at construction, so
                // repeated successes reload each time.
                storeFlows.loadContent(link).asEffect().invoke()
            }
            is Either.Left -> value
        }

        // The emit happens after the load finishes, so a slow load also holds back the next
        // upstream value.
        collector.emit(mapped)
    }
}
