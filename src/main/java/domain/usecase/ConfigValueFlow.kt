/*
 * Turns the Either values of a RemoteConfigFlow into plain RollOutConfig values by wrapping the
 * downstream collector, and each collect starts a new upstream collection.
 */
package domain.usecase

import app.model.RollOutConfig
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.util.either.getOrThrow

class ConfigValueFlow(
    private val upstream: RemoteConfigFlow,
): Flow<RollOutConfig> {

    private class ValueCollector(
        private val collector: FlowCollector<RollOutConfig>
    ): FlowCollector<Either<Throwable, RollOutConfig>> {

        override suspend fun emit(value: Either<Throwable, RollOutConfig>) {
            // Each upstream Either is unwrapped with getOrThrow before it reaches the downstream
            // collector.
            collector.emit(value.getOrThrow())
        }
    }

    override suspend fun collect(collector: FlowCollector<RollOutConfig>) {
        upstream.collect(ValueCollector(collector))
    }
}
