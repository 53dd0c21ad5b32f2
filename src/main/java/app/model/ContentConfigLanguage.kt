/*
 * Carries a region, locale and country plus an optional deployment id, and turns them into an
 * Android Parcel and back.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class ContentConfigLanguage(
    val region: String,
    val locale: String,
    val country: String,
    val deploymentId: String?
): Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContentConfigLanguage> {

            // Reads the fields in the order writeToParcel writes them. The first three are forced
            // non-null with !!, so a null there throws, while deploymentId may stay null.
            override fun createFromParcel(parcel: Parcel) = ContentConfigLanguage(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
            )

            override fun newArray(size: Int) = arrayOfNulls<ContentConfigLanguage>(size)
        }
    }

    override fun describeContents() =
        0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(region)
            writeString(locale)
            writeString(country)
            writeString(deploymentId)
        }
    }
}
