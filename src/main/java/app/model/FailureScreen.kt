/*
 * Passes a Throwable through a parcel as a screen argument. writeToParcel stores only the
 * serialized cause, and the creator casts the value it reads back to Throwable.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

class FailureScreen(val cause: Throwable) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FailureScreen> = FailureScreenCreator()

        class FailureScreenCreator : Parcelable.Creator<FailureScreen> {
            override fun createFromParcel(parcel: Parcel) =
                FailureScreen(parcel.readSerializable() as Throwable)

            override fun newArray(size: Int) = arrayOfNulls<FailureScreen>(size)
        }
    }

    override fun describeContents() = 0

    override fun equals(other: Any?) = when {
        this === other -> true
        other !is FailureScreen -> false
        cause != other.cause -> false
        else -> true
    }

    /**
     * The hash follows the cause's own hashCode, which pairs with Throwable's identity-based
     * equals unless the cause's class overrides both.
     */
    override fun hashCode() = cause.hashCode()

    override fun toString() = "FailureScreen(cause=$cause)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(cause)
    }
}
