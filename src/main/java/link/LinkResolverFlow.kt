/*
 * Wraps a flow of resolve results so that each successful resolved link gets the source link's
 * type and action applied, while failures pass through as they are. Collecting it collects the
 * upstream flow through a collector that rewrites each value and then forwards it to the wrapped
 * collector.
 */
package link

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LinkResolverFlow(val upstream: Flow<Either<Throwable, ResolvedLink>>, val link: Link) : Flow<Either<Throwable, ResolvedLink>> {
	class LinkResolverFlowCollector(val upstream: FlowCollector<Either<Throwable, ResolvedLink>>, val link: Link) : FlowCollector<Either<Throwable, ResolvedLink>> {
		override suspend fun emit(value: Either<Throwable, ResolvedLink>) {
			upstream.emit(when (value) {
				is Either.Right -> Either.Right(value.value.withType(link.type, link.action))
				is Either.Left -> value
			})
		}
	}

	override suspend fun collect(collector: FlowCollector<Either<Throwable, ResolvedLink>>) {
		upstream.collect(
			LinkResolverFlowCollector(collector, link)
		)
	}
}
