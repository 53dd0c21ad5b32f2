/*
 * Pairs a content entry with an accessibility flag and makes the pair Parcelable by hand.
 * writeToParcel writes the flag as 1 or 0 and then the entry, and Creator reads them back in that
 * order, with any nonzero int meaning true.
 */
package app.player.web

import android.os.Parcel
import android.os.Parcelable
import app.model.ContentEntry

data class PlayerWebArchiveRelease(
    val isAccessible: Boolean,
    val release: ContentEntry,
) : Parcelable {

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<PlayerWebArchiveRelease> {

        override fun createFromParcel(parcel: Parcel) = PlayerWebArchiveRelease(
            isAccessible = parcel.readInt() != 0,
            release = parcel.readParcelable(PlayerWebArchiveRelease::class.java.classLoader)!!,
        )

        override fun newArray(size: Int): Array<PlayerWebArchiveRelease?> = arrayOfNulls(size)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isAccessible) 1 else 0)
        dest.writeParcelable(release, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerWebArchiveRelease> = Creator()
    }
}
