/*
 * Maps each upstream binding result to that binding's handle. Left errors pass through unchanged,
 * and each upstream item yields one emission.
 */
package app.sollerix

import app.navigation2.Binding
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StyleFlowUseCase(
    private val upstream: Flow<Either<Throwable, Binding>>,
) : Flow<Either<Throwable, Binding.Holder>> {
    override suspend fun collect(collector: FlowCollector<Either<Throwable, Binding.Holder>>) {
        upstream.collect { key ->
            val lambda = when (key) {
                is Either.Right -> {
                    Either.Right(key.value.handle)
                }

                is Either.Left -> {
                    // The Left is reused as it is, which type-checks because Either is covariant
                    // in its right type.
                    key
                }
            }
            collector.emit(lambda)
        }
    }
}
