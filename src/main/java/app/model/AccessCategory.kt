/*
 * Wraps one string as a parcelable category value whose equality and hash depend on that string
 * alone. The creator reads back exactly the one string that writeToParcel writes.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

class AccessCategory(val string: String) : Parcelable {

    companion object {
        @JvmField
        val DEMO = AccessCategory("demo")

        @JvmField
        val CREATOR: Parcelable.Creator<AccessCategory> = AccessCategoryCreator()

        class AccessCategoryCreator : Parcelable.Creator<AccessCategory> {
            // The string slot must hold a non-null value, since !! throws on null; writeToParcel
            // always writes the non-null property.
            override fun createFromParcel(parcel: Parcel) = AccessCategory(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<AccessCategory>(size)
        }
    }

    override fun describeContents() = 0

    override fun equals(other: Any?) = when {
        this === other -> true
        other !is AccessCategory -> false
        string != other.string -> false
        else -> true
    }

    override fun hashCode() = string.hashCode()

    override fun toString() = "AccessCategory(string=$string)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(string)
    }
}
