/*
 * Wraps a Link so it can be passed through a Parcel. writeToParcel writes the link as a
 * Serializable, and the CREATOR companion reads it back by delegating each call to a new
 * LinkCreator.
 */
package app.navigation2

import android.os.Parcel
import android.os.Parcelable
import app.model.LinkHolder
import link.Link

data class TalmeNoScreenLink(override val link: Link) : LinkHolder, Parcelable {

    class LinkCreator : Parcelable.Creator<TalmeNoScreenLink> {
        /**
         * Reads back the one Serializable that writeToParcel wrote and casts it to Link.
         */
        override fun createFromParcel(parcel: Parcel) = TalmeNoScreenLink(parcel.readSerializable() as Link)

        override fun newArray(size: Int): Array<out TalmeNoScreenLink?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(link)
    }

    companion object CREATOR : Parcelable.Creator<TalmeNoScreenLink> {
        override fun createFromParcel(parcel: Parcel): TalmeNoScreenLink = LinkCreator().createFromParcel(parcel)

        override fun newArray(size: Int): Array<out TalmeNoScreenLink?> = LinkCreator().newArray(size)
    }

}
