/*
 * Picks backgrounds in random order, keeping the current index and the random generator in a
 * parcelable state so a restored iterator continues with the same generator state.
 */
package app.subscription.transition

import android.os.Parcel
import android.os.Parcelable
import app.background.Background
import kotlinx.coroutines.flow.MutableStateFlow
import presentation.widget.transition.TransitionIterator
import java.util.Random

/**
 * Random iteration order that never picks the current item again
 * while more than one item is available.
 */
internal class ShuffleTransition(
  items: List<Background>,
  state: TransitionIterator.IteratorState?,
  factory: (size: Int) -> TransitionIterator.IteratorState
) : AbstractTransitionIterator(items, state, factory) {
  class ShuffleState(
    private val size: Int,
    private var index: Int,
    private val random: Random
  ) : TransitionIterator.IteratorState, Parcelable {
    class ShuffleStateCreator : Parcelable.Creator<ShuffleState> {
      override fun createFromParcel(parcel: Parcel): ShuffleState = ShuffleState(
        size = parcel.readInt(),
        index = parcel.readInt(),
        random = parcel.readSerializable() as Random
      )

      override fun newArray(size: Int): Array<ShuffleState?> = arrayOfNulls(size)
    }

    override val position: Int get() = size
    private val indexFlow: MutableStateFlow<Int> = MutableStateFlow(index)
    override val item: MutableStateFlow<Int> get() = indexFlow
    override fun moveNext() {
      when {
        // With zero or one item there is nothing else to choose, so the index is pinned to 0 and
        // no retry loop runs.
        size <= 1 -> index = 0
        else -> {
          var next: Int
          // Redraws until the result differs from the current index; with size 3 and index 1 only
          // a draw of 0 or 2 ends the loop.
          do {
            next = random.nextInt(size)
          } while (next == index)
          index = next
        }
      }

      indexFlow.value = index
    }

    override fun toString() = "State(size=$size, index=$index, random=$random)"
    override fun describeContents(): Int = 0
    /**
     * Order is size, index, then the serialized generator, matching the order createFromParcel
     * reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(size)
      dest.writeInt(index)
      dest.writeSerializable(random)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ShuffleState) return false
      if (size != other.size) return false
      if (index != other.index) return false
      // java.util.Random does not override equals, so two states match only when they share the
      // same generator instance.
      if (random != other.random) return false
      return true
    }

    override fun hashCode(): Int {
      var result = size
      result = 31 * result + index
      result = 31 * result + random.hashCode()
      return result
    }

    companion object {
      @JvmField
      val CREATOR = ShuffleStateCreator()
    }
  }
}
