/*
 * Folds navigation signals from a channel and messages from the hub into a map of waiting
 * callbacks per receiver. Observe signals add or replace a receiver's callback; hub messages
 * arrive as Message2 and go to that callback. The map exists only inside the scan, so each call
 * starts empty, and messages for receivers without a callback are dropped.
 */
package presentation.feature.navigation

import navigation.NavigationReceiverId
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.scan

class StatelessHandlerContinuation(
  private val messageBus : MessageHub
) {

  suspend fun invokeSuspend(item : ReceiveChannel<NavigationSignal>) {
    // consumeAsFlow allows only one collection and cancels the channel when that collection ends.
    val castChannel = item.consumeAsFlow()
    val sourceChannel = MappingFlow(
      source = messageBus.channel
    )
    // The bare collect() is what drives the scan, and the call returns only when the merged flow
    // ends.
    merge(
      castChannel,
      sourceChannel
    ).scan<NavigationSignal, Map<NavigationReceiverId, (Any?) -> Boolean>>(
      emptyMap(),
      StateReducerContinuation::invokeSuspend
    ).collect()
  }

  // Keeps one callback per receiver until a message for it is accepted
  private object StateReducerContinuation {
    suspend fun invokeSuspend(state : Map<NavigationReceiverId, (Any?) -> Boolean>, query : NavigationSignal) : Map<NavigationReceiverId, (Any?) -> Boolean> = when (query) {
      is NavigationSignal.Observe -> state + (query.receiverId to query.block)
      is NavigationSignal.Message2 -> {
        val receiverId = query.message.receiverId
        val callback = state[receiverId]
        // The callback runs even for UNSET. A true result or an UNSET value removes the entry;
        // otherwise the entry waits for the next message.
        if (callback != null &&
          (callback(query.message.value) || query.message.value == NavigationCoreImpl.UNSET)
        ) {
          state.toMutableMap().apply { remove( receiverId ) }
        } else state
      }
    }
  }

  private class MappingFlow(
    private val source : Flow<MessageHub.Message>
  ) : Flow<NavigationSignal.Message2> {
    private class MappingCollector(
      private val downstream : FlowCollector<NavigationSignal.Message2>
    ) : FlowCollector<MessageHub.Message> {
      override suspend fun emit(value : MessageHub.Message) = downstream.emit( NavigationSignal.Message2( value ) )
    }

    override suspend fun collect(collector : FlowCollector<NavigationSignal.Message2>) = source.collect( MappingCollector( collector ) )
  }

}
