/*
 * Adapts a flow of variable values into a flow of a nested child value. Each Right emission is
 * walked through the keys with resolveChildValue, and Left emissions pass through unchanged.
 */
package app.variable

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class ChildPropsFlow(
    private val source: Flow<Either<Unit, Any?>>,
    private val keys: List<String>,
) : Flow<Either<Unit, Any?>> {

    override suspend fun collect(collector: FlowCollector<Either<Unit, Any?>>) {
        source.map {
            when (val it = it) {
                is Either.Right -> it.value.resolveChildValue(keys)
                is Either.Left<Unit> -> it
            }
        }.collect(collector)
    }
}
