/*
 * For each result from upstream, flatMaps the asset load for the fixed link onto it and emits the
 * outcome. Each upstream item yields one emission, in order.
 */
package app.sollerix

import app.io.asEffect
import app.io.flatMap
import app.io.toResultEffect
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink

class SolleRixUseCase<T>(
    private val upstream: Flow<Either<Throwable, ResolvedLink>>,
    private val linkToFlow: (Link) -> suspend () -> T,
    private val link: Link
) : Flow<Either<Throwable, T>> {
    override suspend fun collect(collector: FlowCollector<Either<Throwable, T>>) {
        upstream.collect { resultEffect ->
            val result = resultEffect.toResultEffect().flatMap(
                LinkToFlowFunction(linkToFlow = linkToFlow, link = link)
            ).asEffect()
            // Calling result() runs the effect inside collect, so the next upstream item waits
            // until this load finishes.
            collector.emit(result())
        }
    }
}
