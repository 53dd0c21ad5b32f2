/*
 * Ties a subtitle language and template name to a link and packs all three into a Parcel.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import link.Link

data class Subtitle(
    val language: String,
    val templateName: String,
    val link: Link
) : Parcelable {
    /**
     * Fields come back in written order, two strings then the serialized link; a null string at
     * either position makes its assertion throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable() as Link
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(language)
        parcel.writeString(templateName)
        parcel.writeSerializable(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Subtitle?> {
        override fun createFromParcel(parcel: Parcel): Subtitle {
            return Subtitle(parcel)
        }

        override fun newArray(size: Int): Array<Subtitle?> {
            return arrayOfNulls(size)
        }
    }
}
