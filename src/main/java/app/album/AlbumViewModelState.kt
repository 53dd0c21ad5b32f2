/*
 * Parcelable snapshot of a focus anchor and a first visible id, written and read back field by
 * field in one fixed order.
 */
package app.album

import android.os.Parcel
import android.os.Parcelable

internal data class AlbumViewModelState(
    val focus: AnchorTarget,
    val firstVisibleId: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel must read in exactly this order, focus first and then the string, or
        // the fields come back swapped or corrupt.
        dest.writeParcelable(focus, flags)
        dest.writeString(firstVisibleId)
    }

    override fun describeContents(): Int = 0

    class ViewModelStateCreator : Parcelable.Creator<AlbumViewModelState> {
        /**
         * The !! makes a parcel holding a null focus or id throw instead of building a partial
         * state.
         */
        override fun createFromParcel(parcel: Parcel): AlbumViewModelState {
            return AlbumViewModelState(
                parcel.readParcelable(AlbumViewModelState::class.java.classLoader)!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AlbumViewModelState?> = arrayOfNulls(size)
    }

    /**
     * A companion named CREATOR is emitted as the static CREATOR field that Parcel looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<AlbumViewModelState> by ViewModelStateCreator()
}
