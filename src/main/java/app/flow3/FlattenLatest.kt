/*
 * Forwards values of the newest inner flow into a producer scope, abandoning the older inner flow
 * whenever the source emits another.
 */
package app.flow3

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class FlattenLatest<T>(val source: Flow<Flow<T>>) : suspend (ProducerScope<T>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<T>) {
        // Only the most recent inner flow keeps being collected
        source.collectLatest { value ->
            val flow = value
            // This lambda's value shadows the outer one.
            flow.collect { value ->
                scope.safeSend(value)
            }
        }
    }
}
