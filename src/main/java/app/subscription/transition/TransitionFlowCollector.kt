package app.subscription.transition

import app.background.Background
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect starts a new collection of upstream and maps every emitted index, with this
 * transition's items, to the item at that index.
 */
internal class TransitionFlowCollector(
  private val upstream: Flow<Int>,
  private val transition: AbstractTransitionIterator
) : Flow<Background> {
  private class EmitCollector<T>(
    private val downstream: FlowCollector<Background>,
    private val transition: AbstractTransitionIterator
  ) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) = downstream.emit((value as Int).let {
      transition.items[it]
    })
  }

  override suspend fun collect(collector: FlowCollector<Background>) {
    upstream.collect(EmitCollector(
      downstream = collector,
      transition = transition
    ))
  }
}
