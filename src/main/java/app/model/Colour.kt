/*
 * Wraps one packed ARGB int as a value that compares and hashes by that int and passes through a
 * Parcel as a single int. The companion also holds shared black, white and grey instances.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Представляет цвет.
 */
class Colour(
    val argb: Int
):Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.argb)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Colour) return false

        if (argb != other.argb) return false

        return true
    }

    override fun hashCode(): Int {
        // The packed int itself is the hash, so equal colours always hash the same.
        return argb
    }

    override fun toString(): String {
        return "Colour(argb=$argb)"
    }

    /**
     * The constants use Long hex literals narrowed with toInt(), because values with the top byte
     * set exceed Int.MAX_VALUE. For example, 0xff000000 becomes the negative Int -16777216.
     */
    companion object {
        @JvmField
        val CREATOR = object:Parcelable.Creator<Colour> {
            override fun createFromParcel(parcel: Parcel): Colour {
                return Colour(
                    parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<Colour?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Черный.
         */
        val BLACK = Colour(0xff000000.toInt())
        /**
         * Белый.
         */
        val WHITE = Colour(0xffffffff.toInt())
        /**
         * Серый
         */
        val GREY = Colour(0xffcccccc.toInt())
    }
}
