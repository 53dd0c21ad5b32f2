/*
 * Steps through the backgrounds in list order, wrapping from the last back to the first; its state
 * is parcelable so the position survives being saved and restored.
 */
package app.subscription.transition

import android.os.Parcel
import android.os.Parcelable
import app.background.Background
import kotlinx.coroutines.flow.MutableStateFlow
import presentation.widget.transition.TransitionIterator

internal class SequentialTransition(
  items: List<Background>,
  state: TransitionIterator.IteratorState?,
  factory: (size: Int) -> TransitionIterator.IteratorState
) : AbstractTransitionIterator(items, state, factory) {
  class SequentialState(
    private val size: Int,
    private var index: Int
  ) : TransitionIterator.IteratorState, Parcelable {
    class SequentialStateCreator : Parcelable.Creator<SequentialState> {
      override fun createFromParcel(parcel: Parcel): SequentialState = SequentialState(
        size = parcel.readInt(),
        index = parcel.readInt()
      )

      override fun newArray(size: Int): Array<SequentialState?> = arrayOfNulls(size)
    }

    /**
     * Reports the item count, which the base class compares with the current list size to decide
     * whether a saved state still applies.
     */
    override val position: Int
      get() = size

    private val indexFlow: MutableStateFlow<Int> = MutableStateFlow(index)
    override val item: MutableStateFlow<Int> get() = indexFlow
    /**
     * Advances by one modulo size, so with size 3 the index goes 0, 1, 2, 0; with size 1 it stays
     * 0 and the state flow, which ignores equal values, emits nothing new.
     */
    override fun moveNext() {
      index = (index + 1) % size
      indexFlow.value = index
    }

    override fun describeContents(): Int = 0
    /**
     * Writes size then index, the same order createFromParcel reads them back in.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(size)
      dest.writeInt(index)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is SequentialState) return false
      if (size != other.size) return false
      if (index != other.index) return false
      return true
    }

    override fun hashCode(): Int {
      var result = size
      result = 31 * result + index
      return result
    }

    override fun toString(): String {
      return "State(size=$size, index=$index)"
    }

    companion object {
      @JvmField
      val CREATOR = SequentialStateCreator()
    }
  }
}
