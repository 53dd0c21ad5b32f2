/*
 * Holds one URL and packs it into a Parcel as a single string.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class FakeWebScreen(val url: String) : Parcelable {
    /**
     * The URL is non-null on write, so the assertion fails only if the parcel holds null at this
     * position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FakeWebScreen?> {
        override fun createFromParcel(parcel: Parcel): FakeWebScreen {
            return FakeWebScreen(parcel)
        }

        override fun newArray(size: Int): Array<FakeWebScreen?> {
            return arrayOfNulls(size)
        }
    }
}
