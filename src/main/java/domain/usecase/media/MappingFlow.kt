package domain.usecase.media

import arrow.core.Either
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that forwards [result] to [collector] for every list it receives;
 * the received list itself is ignored.
 *
 * @param collector downstream collector.
 * @param result the value emitted for each received list.
 */
class MappingFlow<T>(
  private val collector: FlowCollector<Either<Unit, Any>>,
  private val result: Either<Unit, Any>,
) : FlowCollector<List<Either<Unit, Any>>> {
  override suspend fun emit(value: List<Either<Unit, Any>>) {
    // The same result is emitted once per received list, so emission count follows upstream.
    collector.emit(result)
  }
}
