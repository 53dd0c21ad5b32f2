package app.wheel

import app.io.asEffect
import arrow.core.Either
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink
import wheel.WheelScene

/**
 * Every upstream value yields exactly one downstream value; the link's content itself is never
 * read.
 */
class InvokeFlow(
    private val upstream: Flow<Either<Throwable, ResolvedLink>>,
    private val category: Link,
    private val resolver: StoreFlows,
) : Flow<Either<Throwable, WheelScene>> {
    override suspend fun collect(collector: FlowCollector<Either<Throwable, WheelScene>>) {
        val invokeCollector = InvokeCollector(collector, category, resolver)
        upstream.collect(invokeCollector)
    }

    private class InvokeCollector(
        private val collector: FlowCollector<Either<Throwable, WheelScene>>,
        private val category: Link,
        private val resolver: StoreFlows,
    ) : FlowCollector<Either<Throwable, ResolvedLink>> {
        override suspend fun emit(value: Either<Throwable, ResolvedLink>) {
            val result = when (value) {
                // The resolved link only gates the load; the scene is loaded for the category.
                is Either.Right -> {
                    // The load runs inside emit, so upstream waits until it finishes and results
                    // keep upstream order.
                    // The screen that a wheel link loads is its WheelScene.
                    resolver.loadWheelScene(category).asEffect().invoke()
                }

                is Either.Left -> {
                    // Errors pass through unchanged and skip the load.
                    value
                }
            }
            collector.emit(result)
        }
    }
}
