/*
 * Holds start and end insets as Dimension values and parcels them as two nested Parcelables.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class ContentPadding(
    val start: Dimension,
    val end: Dimension
): Parcelable {

    companion object {
        /**
         * Shared instance with both sides set to ZERO_DP.
         */
        val ZERO = ContentPadding(ZERO_DP, ZERO_DP)

        @JvmField
        val CREATOR = object : Parcelable.Creator<ContentPadding> {

            // Reads start and then end, matching writeToParcel. This class's loader resolves
            // Dimension, and a null entry throws through !!.
            override fun createFromParcel(parcel: Parcel) = ContentPadding(
                parcel.readParcelable<Dimension>(ContentPadding::class.java.classLoader)!!,
                parcel.readParcelable<Dimension>(ContentPadding::class.java.classLoader)!!
            )

            override fun newArray(size: Int) = arrayOfNulls<ContentPadding>(size)
        }
    }

    override fun describeContents() =
        0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeParcelable(start, flags)
            writeParcelable(end, flags)
        }
    }
}
