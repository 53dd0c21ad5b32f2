/*
 * Saved form of the view model: only the selected episode name, written and read back as one
 * nullable string through CREATOR.
 */
package peldetix

import android.os.Parcel
import android.os.Parcelable

data class PeldeTixViewModelState(
    val episodeName: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    /**
     * Must stay in step with createFromParcel, which reads exactly this one string back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(episodeName)
    }
    class StateCreator : Parcelable.Creator<PeldeTixViewModelState> {
        override fun createFromParcel(parcel: Parcel): PeldeTixViewModelState {
            return PeldeTixViewModelState(parcel.readString())

        }

        override fun newArray(size: Int): Array<out PeldeTixViewModelState?>? {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PeldeTixViewModelState> = PeldeTixViewModelState.StateCreator()
    }
}
