/*
 * A focus marker with no data: it writes one int to a parcel, and its creator reads that int back
 * and returns the same singleton, so focus is restored to the link button.
 */
package onboarding

import android.os.Parcel
import android.os.Parcelable

object OnboardingFocusState : Parcelable {
  override fun writeToParcel(dest: Parcel, flags: Int)
  = dest.writeInt(1)
  override fun describeContents()
  = 0
  class FocusStateCreator : Parcelable.Creator<OnboardingFocusState> {
    override fun newArray(size: Int): Array<OnboardingFocusState?> {
      return arrayOfNulls(size)
    }

    override fun createFromParcel(parcel: Parcel): OnboardingFocusState {
      parcel.readInt()

      return OnboardingFocusState
    }
  }

  @JvmField val CREATOR: Parcelable.Creator<OnboardingFocusState> = FocusStateCreator()
}
