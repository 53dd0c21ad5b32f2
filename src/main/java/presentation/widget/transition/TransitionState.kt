/*
 * Bundles a transition spec with its iterator's saved state so both can be restored together.
 * writeToParcel and createFromParcel must keep the same order: the spec first, then the iterator
 * state.
 */
package presentation.widget.transition

import android.os.Parcel
import android.os.Parcelable
import model.TransitionSettings.TransitionSpec

data class TransitionState(
  val transition: TransitionSpec,
  val transitionIteratorState: TransitionIterator.IteratorState,
) : Parcelable {
  companion object {
    @JvmField
    val CREATOR =
      object : Parcelable.Creator<TransitionState> {
        override fun createFromParcel(parcel: Parcel) =
          TransitionState(
            parcel.readParcelable(TransitionState::class.java.classLoader)!!,
            parcel.readParcelable(TransitionState::class.java.classLoader)!!,
          )

        override fun newArray(size: Int) =
          arrayOfNulls<TransitionState>(size)
      }
  }

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(
      transition,
      flags,
    )
    dest.writeParcelable(
      transitionIteratorState,
      flags,
    )
  }
}
