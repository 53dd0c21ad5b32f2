/*
 * A Parcelable singleton that writes a single int marker. Reading consumes that int and returns
 * the same instance, so unparcelling never creates a new object.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

object Ready : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    @JvmField val CREATOR = object : Parcelable.Creator<Ready> {
        override fun createFromParcel(parcel: Parcel): Ready {
            parcel.readInt()
            return Ready
        }
        override fun newArray(size: Int): Array<out Ready?> = arrayOfNulls(size)
    }
}
