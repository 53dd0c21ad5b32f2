/*
 * Wraps a single link as a Parcelable whose parcel form is just that link as a Serializable,
 * written by writeToParcel and cast back to a non-null Link by CREATOR.
 */
package wheel

import android.os.Parcel
import android.os.Parcelable
import app.model.LinkHolder
import link.Link

data class WheelScreenLink(override val link: Link) : LinkHolder, Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(link)
    }

    companion object CREATOR : Parcelable.Creator<WheelScreenLink> {
        override fun createFromParcel(parcel: Parcel): WheelScreenLink {
            return WheelScreenLink(parcel.readSerializable() as Link)
        }

        override fun newArray(size: Int): Array<out WheelScreenLink?> = arrayOfNulls(size)
    }
}
