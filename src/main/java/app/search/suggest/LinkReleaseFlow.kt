/*
 * Turns a flow of link resolutions into a flow of search screens. Each Right triggers a fresh
 * resolve of the original link through the mapper's repository. Each Left error passes downstream
 * unchanged.
 */
package app.search.suggest

import app.io.asEffect
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink
import app.keyword.SearchScreen

class LinkReleaseFlow(
    private val upstream: Flow<Either<Throwable, ResolvedLink>>,
    private val link: Link,
    private val mapper: LinkReleaseMapper,
) : Flow<Either<Throwable, SearchScreen>> {
    override suspend fun collect(
        collector: FlowCollector<Either<Throwable, SearchScreen>>,
    ) {
        upstream.collect(LinkReleaseCollector(collector, link, mapper))
    }

    class LinkReleaseCollector(
        private val downstream: FlowCollector<Either<Throwable, SearchScreen>>,
        private val link: Link,
        private val mapper: LinkReleaseMapper,
    ) : FlowCollector<Either<Throwable, ResolvedLink>> {

        /**
         * The resolved value in a Right is not passed on; the screen comes from resolving the
         * stored link. Exactly one item is emitted downstream per upstream item.
         */
        override suspend fun emit(
            value: Either<Throwable, ResolvedLink>,
        ) {
            downstream.emit(
                when (value) {
                    is Either.Right -> asEffect(
                        mapper.searchScreenRepository.resolve(link),
                    )
                        .invoke()

                    is Either.Left -> value
                },
            )
        }
    }
}
