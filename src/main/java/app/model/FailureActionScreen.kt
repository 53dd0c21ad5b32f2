/*
 * Holds a Throwable as a parcelable screen argument, sending the cause through the parcel in
 * Java-serialized form and casting it back on read.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

class FailureActionScreen(val cause: Throwable) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FailureActionScreen> = FailureActionScreenCreator()

        class FailureActionScreenCreator : Parcelable.Creator<FailureActionScreen> {
            // Casting to a non-null Throwable throws if the slot reads back null.
            override fun createFromParcel(parcel: Parcel) =
                FailureActionScreen(parcel.readSerializable() as Throwable)

            override fun newArray(size: Int) = arrayOfNulls<FailureActionScreen>(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Causes are compared with the Throwable's equals, which is plain identity unless the cause's
     * class overrides it.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is FailureActionScreen -> false
        cause != other.cause -> false
        else -> true
    }

    override fun hashCode() = cause.hashCode()

    override fun toString() = "FailureActionScreen(cause=$cause)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(cause)
    }
}
