package player

import app.io.asEffect
import arrow.core.Either
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink
import player.screen.PlayerScreen

/**
 * Adapts a ResolvedLink flow into screen events. Each collection wraps a new collector, so the
 * upstream runs once per collector.
 */
class PlayerScreenFlow(
    private val upstream: Flow<Either<Throwable, ResolvedLink>>,
    private val source: Link,
    private val converter: StoreFlows,
) : Flow<Either<Throwable, PlayerScreen>> {

    override suspend fun collect(collector: FlowCollector<Either<Throwable, PlayerScreen>>) {
        upstream.collect(PlayerScreenCollector(collector, source, converter))
    }

    class PlayerScreenCollector(
        private val collector: FlowCollector<Either<Throwable, PlayerScreen>>,
        private val source: Link,
        private val converter: StoreFlows,
    ) : FlowCollector<Either<Throwable, ResolvedLink>> {

        /**
         * The Right payload is never read. Every success reruns converter.loadPlayerScene(source) with the
         * constructor's link, so repeated successes convert again.
         */
        override suspend fun emit(value: Either<Throwable, ResolvedLink>) {
            // Errors pass through unchanged; a resolved link is converted into a screen.
            val event = when (value) {
                is Either.Left -> value
                is Either.Right -> converter.loadPlayerScene(source).asEffect()()
            }
            collector.emit(event)
        }
    }
}
