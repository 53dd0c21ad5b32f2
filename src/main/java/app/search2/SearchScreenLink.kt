/*
 * Wraps a Link as a LinkHolder that can go into a Parcel, with the link written as a single
 * Serializable value.
 */
package app.search2

import android.os.Parcel
import android.os.Parcelable
import app.model.LinkHolder
import link.Link

data class SearchScreenLink(override val link: Link) : LinkHolder, Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(link)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchScreenLink> = SearchScreenLinkCreator()

        private class SearchScreenLinkCreator : Parcelable.Creator<SearchScreenLink> {
            override fun createFromParcel(parcel: Parcel): SearchScreenLink {
                // Reads back the one value that writeToParcel wrote; the cast throws if that value
                // is not a Link.
                val link = parcel.readSerializable() as Link
                return SearchScreenLink(link)
            }

            override fun newArray(size: Int): Array<SearchScreenLink?> = arrayOfNulls(size)
        }
    }
}
