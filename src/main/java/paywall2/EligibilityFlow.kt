/*
 * Adapts a stream of Boolean results into plain Booleans, with one flag emitted for each upstream
 * value.
 */
package paywall2

import app.model.Result
import app.model.getDataOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EligibilityFlow(
  private val upstream: Flow<Result<Boolean>>
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect(EligibilityCollector(collector))
  }

  class EligibilityCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
      // Only data exactly equal to true yields true; false or null data both emit false.
      collector.emit(
        (value as Result<Boolean>).getDataOrNull() == true,
      )
    }
  }
}
