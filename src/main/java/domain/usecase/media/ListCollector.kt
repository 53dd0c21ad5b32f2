package domain.usecase.media

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Variadic version of [combine] — combines N flows into a List.
 */
class ListCollector(private vararg val flows: Flow<Either<Unit, Any>>) : Flow<List<Either<Unit, Any>>> {
  override suspend fun collect(collector: FlowCollector<List<Either<Unit, Any>>>) {
    // Emits only after every flow has emitted once; each list follows the order of flows.
    combine(flows.toList()) { it.toList() }.collect(collector)
  }
}
