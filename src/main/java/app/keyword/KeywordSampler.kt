/*
 * Carries a key and a delimiter across Android Parcels; writeToParcel writes key then delimiter
 * and CREATOR reads them back in that order, so both sides must change together.
 */
package app.keyword

import android.os.Parcel
import android.os.Parcelable

data class KeywordSampler(
    val key: String,
    val delimiter: String,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(delimiter)
    }

    override fun describeContents() = 0

    class KeywordSamplerCreator : Parcelable.Creator<KeywordSampler> {
        /**
         * Both reads use !!, so a parcel holding a null string throws here.
         */
        override fun createFromParcel(parcel: Parcel) =
            KeywordSampler(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<KeywordSampler>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KeywordSampler> = KeywordSamplerCreator()
    }
}
