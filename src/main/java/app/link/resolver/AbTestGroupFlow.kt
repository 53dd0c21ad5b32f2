/*
 * Turns a flow of booleans into a flow of Right values. Each true becomes the variant id and each
 * false becomes null. Work starts only when the flow is collected, through a wrapping collector.
 */
package app.link.resolver

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AbTestGroupFlow(
    private val source: Flow<Boolean>,
    private val variantId: String
) : Flow<Either.Right<String?>> {
    override suspend fun collect(collector: FlowCollector<Either.Right<String?>>) {
        source.collect(Collector2(collector, variantId))
    }

    class Collector2(
        private val collector: FlowCollector<Either.Right<String?>>,
        private val variantId: String
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // A false value still gives a Right, so readers get null rather than an error.
            val result: Either.Right<String?> = if (value) Either.Right(variantId) else Either.Right(null)
            collector.emit(result)
        }
    }
}
