/*
 * Wraps the selected sector id as a Parcelable. writeToParcel stores only that id, and the creator
 * reads it back as the sole field, so the two must stay in step. Equality, hashing and the string
 * form all depend on that id alone.
 */
package stage

import android.os.Parcel
import android.os.Parcelable
import app.model.SectorId

class StageViewModelState(val selectedSectorId: SectorId): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(selectedSectorId, flags)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StageViewModelState) return false

        if (selectedSectorId != other.selectedSectorId) return false

        return true
    }

    override fun hashCode(): Int {
        return selectedSectorId.hashCode()
    }

    override fun toString(): String {
        return "StageViewModelState(selectedSectorId=$selectedSectorId)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StageViewModelState> = StageViewModelStateCreator()
    }

    class StageViewModelStateCreator : Parcelable.Creator<StageViewModelState> {
        /**
         * The non-null assertion throws if the parcel yields no sector id.
         */
        override fun createFromParcel(parcel: Parcel) =
            StageViewModelState(parcel.readParcelable<SectorId>(StageViewModelState::class.java.classLoader)!!)

        override fun newArray(size: Int) = Array<StageViewModelState?>(size) { null }
    }
}
