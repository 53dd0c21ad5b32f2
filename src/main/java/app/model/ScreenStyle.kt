/*
 * Models two screen styles, a dialog with a corner radius or full screen, which share a background
 * colour, and makes each parcelable. Each subtype writes only its own fields, with no tag naming
 * the subtype. So a reader must already know which CREATOR to use, as readParcelable does through
 * the stored class name.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

sealed interface ScreenStyle : Parcelable {
    val backgroundColor: Colour

    data class Dialog(override val backgroundColor: Colour, val cornerRadius: DensityPoint) : ScreenStyle {
        init {
            // Rejects negative radii with IllegalArgumentException, also when rebuilding from a
            // Parcel. NaN fails too, since NaN >= 0f is false. For example, 4f passes and -1f
            // throws.
            require(cornerRadius.value >= 0f)
        }

        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            // Writes colour then radius, both inline. The CREATOR reads them back in that same
            // order.
            with(backgroundColor) { writeToParcel(dest, flags) }
            with(cornerRadius) { writeToParcel(dest, flags) }
        }

        companion object CREATOR : Parcelable.Creator<Dialog> {
            override fun newArray(size: Int): Array<Dialog?> = arrayOfNulls(size)
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                Dialog(
                    Colour.CREATOR.createFromParcel(this),
                    DensityPoint.CREATOR.createFromParcel(this)
                )
            }
        }
    }

    data class Fullscreen(override val backgroundColor: Colour) : ScreenStyle {
        override fun describeContents() = 0
        /**
         * Only the colour is stored, written inline so that Colour.CREATOR can read it straight
         * back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(backgroundColor) { writeToParcel(dest, flags) }
        companion object CREATOR : Parcelable.Creator<Fullscreen> {
            override fun newArray(size: Int): Array<Fullscreen?> = arrayOfNulls(size)
            override fun createFromParcel(parcel: Parcel) = Fullscreen(Colour.CREATOR.createFromParcel(parcel))
        }
    }
}
