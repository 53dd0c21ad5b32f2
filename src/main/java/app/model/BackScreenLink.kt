/*
 * Wraps a single link, exposes it through LinkHolder and parcels it with Java serialization.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import link.Link

data class BackScreenLink(
    override val link: Link
) : Parcelable, LinkHolder {
    /**
     * The serialized object is cast back to Link, so a value of any other type at that position
     * fails the cast with an exception.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as Link
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BackScreenLink?> {
        override fun createFromParcel(parcel: Parcel): BackScreenLink {
            return BackScreenLink(parcel)
        }

        override fun newArray(size: Int): Array<BackScreenLink?> {
            return arrayOfNulls(size)
        }
    }
}
