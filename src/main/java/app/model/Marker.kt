/*
 * A marker type with one shared instance. The constructor is private, so DEFAULT is the only
 * instance built here, and reading a Marker from a Parcel returns DEFAULT instead of a new object.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Маркер.
 */
class Marker private constructor(): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes one int that createFromParcel reads and discards, so writes and reads consume the
        // same amount of parcel data.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("JoinDeclarationAndAssignment")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Marker> {
            override fun createFromParcel(parcel: Parcel): Marker {
                parcel.readInt()
                return Marker.DEFAULT
            }

            override fun newArray(size: Int): Array<Marker?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Default marker.
         */
        @JvmField
        val DEFAULT = Marker()
    }
}
