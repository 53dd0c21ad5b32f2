/*
 * Maps each upstream Either to a presence flag, one flag per element.
 */
package paywall2

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OptionalPresenceFlow(
  private val upstream: Flow<*>,
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) =
    upstream.collect(OptionalPresenceCollector(collector))

  class OptionalPresenceCollector<T>(
    private val collector: FlowCollector<Boolean>
  ) : FlowCollector<T> {
    // orNull yields null for a Left, so only a Right holding a non-null value emits true.
    override suspend fun emit(value: T) =
      collector.emit(
        (value as Either<*, *>).orNull() != null
      )
  }
}
