/*
 * Wraps one float so it can be written to a Parcel and read back as a single float value.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class DensityPoint(val value: Float) : Parcelable {

    /**
     * Zero means no file descriptors or other special objects are in the written data.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the float is written, so createFromParcel must read back exactly one float.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DensityPoint> = object : Parcelable.Creator<DensityPoint> {
            override fun createFromParcel(parcel: Parcel): DensityPoint {
                return DensityPoint(parcel.readFloat())
            }

            override fun newArray(size: Int): Array<DensityPoint?> {
                return arrayOfNulls(size)
            }
        }
    }
}
