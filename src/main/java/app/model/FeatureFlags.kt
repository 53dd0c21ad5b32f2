/*
 * Carries the content packs feature switch and writes it into a Parcel as one int.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class FeatureFlags(
    val contentPacks: Boolean
) : Parcelable {
    /**
     * Turns the int back into a Boolean: writeToParcel stores 1 or 0, and any nonzero value reads
     * as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (contentPacks) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeatureFlags?> {
        override fun createFromParcel(parcel: Parcel): FeatureFlags {
            return FeatureFlags(parcel)
        }

        override fun newArray(size: Int): Array<FeatureFlags?> {
            return arrayOfNulls(size)
        }
    }
}
