/*
 * Turns a stream of cast connection states into connected true/false values. Each collect wraps
 * the downstream collector, so every state is mapped and passed on in order, repeats included.
 */
package player

import cast.CastConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CastConnectedFlow2(private val source: Flow<CastConnectionState>) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    source.collect(CastConnectedCollector(collector))
  }

  private class CastConnectedCollector(
      private val downstream: FlowCollector<Boolean>
  ) : FlowCollector<CastConnectionState> {
    override suspend fun emit(value: CastConnectionState) {
      // This when is used as an expression, so it must cover every state constant.
      val isConnected =
          when (value) {
            CastConnectionState.CONNECTED -> true
            CastConnectionState.DISCONNECTED -> false
          }
      downstream.emit(isConnected)
    }
  }
}
