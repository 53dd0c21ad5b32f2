/*
 * Pairs a release entry with an accessibility flag and makes the pair parcelable, writing the flag
 * as an int and then the nested release parcelable.
 */
package unity.player

import android.os.Parcel
import android.os.Parcelable
import app.model.ContentEntry

data class PlayerUnityRelease(
    val isAccessible: Boolean,
    val release: ContentEntry
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // The flag travels as 1 or 0, and createFromParcel reads it back in the same order,
            // treating any nonzero int as true.
            writeInt(if (isAccessible) 1 else 0)
            writeParcelable(release, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayerUnityRelease> {
            override fun createFromParcel(source: Parcel) = PlayerUnityRelease(
                isAccessible = source.readInt() != 0,
                release = source.readParcelable(
                    PlayerUnityRelease::class.java.classLoader
                )!!
            )

            override fun newArray(size: Int) = arrayOfNulls<PlayerUnityRelease>(size)
        }
    }
}
