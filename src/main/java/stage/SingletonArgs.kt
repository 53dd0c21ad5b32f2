/*
 * Lets a single shared instance be parcelled. Writing stores one int marker; the creator reads
 * that marker, throws it away and returns the same object, so identity is kept across parcelling.
 */
package stage

import android.os.Parcel
import android.os.Parcelable

object SingletonArgs : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class SingletonArgsCreator : Parcelable.Creator<SingletonArgs> {
        override fun createFromParcel(parcel: Parcel): SingletonArgs {
            parcel.readInt()
            return SingletonArgs
        }

        override fun newArray(size: Int): Array<SingletonArgs?> {
            return arrayOfNulls(size)
        }
    }

    @JvmField
    val CREATOR = SingletonArgsCreator()
}
