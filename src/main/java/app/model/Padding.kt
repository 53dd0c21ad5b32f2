/*
 * Holds four-sided insets as Dimension values and parcels each side as a nested Parcelable, in
 * start, end, top, bottom order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class Padding(
    val start: Dimension,
    val end: Dimension,
    val top: Dimension,
    val bottom: Dimension
): Parcelable {

    companion object {
        /**
         * Shared instance with every side set to ZERO_DP.
         */
        val ZERO = Padding(ZERO_DP, ZERO_DP, ZERO_DP, ZERO_DP)

        @JvmField
        val CREATOR = object : Parcelable.Creator<Padding> {

            // The reads must match writeToParcel exactly. Swapping two of them would quietly
            // exchange sides, for example top getting the value written for end. A missing side
            // throws through !!.
            override fun createFromParcel(parcel: Parcel) = Padding(
                parcel.readParcelable<Dimension>(Padding::class.java.classLoader)!!,
                parcel.readParcelable<Dimension>(Padding::class.java.classLoader)!!,
                parcel.readParcelable<Dimension>(Padding::class.java.classLoader)!!,
                parcel.readParcelable<Dimension>(Padding::class.java.classLoader)!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Padding>(size)
        }
    }

    override fun describeContents() =
        0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeParcelable(start, flags)
            writeParcelable(end, flags)
            writeParcelable(top, flags)
            writeParcelable(bottom, flags)
        }
    }
}
