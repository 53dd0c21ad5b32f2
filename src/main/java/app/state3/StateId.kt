/*
 * Wraps a string id as a Parcelable whose equality, hash and toString all derive from that string,
 * so two instances with the same value act as the same key.
 */
package app.state3

import android.os.Parcel
import android.os.Parcelable

class StateId(val value: String) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StateId) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String = "StateId(value=$value)"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<StateId> = Creator()
    }

    class Creator : Parcelable.Creator<StateId> {

        /**
         * Reads back the single string that writeToParcel wrote. A null string throws.
         */
        override fun createFromParcel(parcel: Parcel): StateId =
            StateId(parcel.readString()!!)

        override fun newArray(size: Int): Array<StateId?> = arrayOfNulls(size)
    }
}
