/*
 * LanguageCode wraps one language code string as a Parcelable and offers two shared instances,
 * "auto" and "none".
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class LanguageCode(val code: String) : Parcelable {

    /**
     * The string is asserted non-null, so a parcel that holds a null string throws here.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val AUTO = LanguageCode("auto")

        @JvmField
        val NONE = LanguageCode("none")

        @JvmField
        val CREATOR = object : Parcelable.Creator<LanguageCode> {
            override fun createFromParcel(parcel: Parcel) = LanguageCode(parcel)
            override fun newArray(size: Int) = arrayOfNulls<LanguageCode>(size)
        }
    }
}
