/*
 * Forwards every status value from the use case's shared flow into the given collector, ignoring
 * the Unit argument.
 */
package app.ecommerce.usecase

import app.account.Status
import arrow.core.Either
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class StatusFlatMapLatest(
    private val useCase: StatusUseCase
) {

    suspend operator fun invoke(upstream: FlowCollector<Either<Throwable, Status?>>, value: Unit) =
        upstream.emitAll(useCase.shared)
}
