/*
 * Wraps one float factor and parcels it as a single raw float.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class ParallaxFactor(
    val value: Float
): Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParallaxFactor> {

            // Reads back the one float that writeToParcel writes. There is no null case, since the
            // value is a primitive.
            override fun createFromParcel(parcel: Parcel) = ParallaxFactor(parcel.readFloat())

            override fun newArray(size: Int) = arrayOfNulls<ParallaxFactor>(size)
        }
    }

    override fun describeContents() =
        0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(value)
    }
}
