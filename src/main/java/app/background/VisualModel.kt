/*
 * Declares a sealed Parcelable model whose Vsm variant carries a Link through a Parcel using Java
 * serialization.
 */
package app.background

import android.os.Parcel
import android.os.Parcelable
import link.Link

/**
 * Parcelable visual model.
 */
sealed interface VisualModel : Parcelable {

    /**
     * Visual model backed by a VSM link.
     */
    data class Vsm(val vsmLink: Link) : VisualModel {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(vsmLink)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Vsm> {
            override fun createFromParcel(parcel: Parcel): Vsm {
                // The cast expects the serialized object to be a Link, and anything else read here
                // throws ClassCastException.
                return Vsm(parcel.readSerializable() as Link)
            }

            override fun newArray(size: Int): Array<Vsm?> {
                return arrayOfNulls(size)
            }
        }
    }
}
