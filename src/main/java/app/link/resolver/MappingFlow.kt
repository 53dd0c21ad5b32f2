/*
 * Maps each resolution result from the upstream flow to an OfflineMapping for the source link,
 * with exactly one output for each input. Collecting starts the upstream flow with
 * MappingFlowCollector. It turns a failed resolution into an empty mapping, and a successful one
 * into the map loaded by the block that the resolver's offline mapping repository creates.
 */
package app.link.resolver

import app.model.OfflineMapping
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink

class MappingFlow(
    private val resolver: LinkResolverImpl,
    private val flow: Flow<Either<Throwable, ResolvedLink>>,
    private val source: Link,
) : Flow<OfflineMapping> {
    override suspend fun collect(collector: FlowCollector<OfflineMapping>) {
        flow.collect(
            MappingFlowCollector(
                resolver,
                collector,
                source,
            ),
        )
    }

    internal class MappingFlowCollector(
        private val resolver: LinkResolverImpl,
        private val collector: FlowCollector<OfflineMapping>,
        private val source: Link,
    ) : FlowCollector<Either<Throwable, ResolvedLink>> {
        /**
         * The repository block runs inside emit, so downstream receives the mapping only after it
         * has finished loading.
         */
        override suspend fun emit(value: Either<Throwable, ResolvedLink>) =
            collector.emit(
                OfflineMapping(
                    when (value) {
                        is Either.Left -> emptyMap()
                        is Either.Right ->
                            // The repository hands back the loading block; failures inside it fall back to an empty mapping
                            HandleErrorLambda(
                                block = resolver.offlineMappingRepository.create(
                                    source,
                                    resolvedLink = value.value,
                                ),
                            )()
                    },
                ),
            )
    }
}
