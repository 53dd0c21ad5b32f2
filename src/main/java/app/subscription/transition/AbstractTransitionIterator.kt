/*
 * Walks a list of backgrounds through a pluggable state: the state keeps the current index,
 * advance moves it, and saveState hands the same state object back for later reuse.
 */
package app.subscription.transition

import app.background.Background
import kotlinx.coroutines.flow.Flow
import presentation.widget.transition.TransitionIterator

internal abstract class AbstractTransitionIterator(
  internal val items: List<Background>,
  state: TransitionIterator.IteratorState?,
  factory: (size: Int) -> TransitionIterator.IteratorState
) : TransitionIterator {
  private val state: TransitionIterator.IteratorState

  init {
    // A saved state is reused only while its size still matches the items.
    val newState = state?.takeIf { it.position == items.size }
    this.state = newState ?: factory(items.size)
  }

  override fun saveState(): TransitionIterator.IteratorState = state
  /**
   * Every read returns a new flow that maps each index the state publishes to the entry of items
   * at that index.
   */
  override val models: Flow<Background>
    get() = TransitionFlowCollector(
      upstream = state.item,
      transition = this
    )

  override fun advance() = state.moveNext()
}
