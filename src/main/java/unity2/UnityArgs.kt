/*
 * Immutable holder of four non-null strings that can travel in a Parcel, with value equality over
 * all four.
 */
package unity2

import android.os.Parcel
import android.os.Parcelable

class UnityArgs(
    val releaseId: String,
    val bundlePath: String,
    val dataPath: String,
    val contentLanguage: String,
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order must stay in step with createFromParcel, which reads the same four strings
     * back in this sequence. Reordering either side silently swaps fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(releaseId)
        dest.writeString(bundlePath)
        dest.writeString(dataPath)
        dest.writeString(contentLanguage)
    }

    override fun equals(other: Any?): Boolean =
        this === other || other is UnityArgs &&
                releaseId == other.releaseId &&
                bundlePath == other.bundlePath &&
                dataPath == other.dataPath &&
                contentLanguage == other.contentLanguage

    override fun hashCode(): Int =
        ((releaseId.hashCode() * 31 + bundlePath.hashCode()) * 31 + dataPath.hashCode()) * 31 +
                contentLanguage.hashCode()

    override fun toString(): String =
        "UnityArgs(releaseId=$releaseId, bundlePath=$bundlePath, dataPath=$dataPath, contentLanguage=$contentLanguage)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnityArgs> = UnityArgsCreator()
    }

    class UnityArgsCreator : Parcelable.Creator<UnityArgs> {
        /**
         * The !! turns a null string into a NullPointerException. writeToParcel never writes null
         * for these fields.
         */
        override fun createFromParcel(source: Parcel): UnityArgs = UnityArgs(
            releaseId = source.readString()!!,
            bundlePath = source.readString()!!,
            dataPath = source.readString()!!,
            contentLanguage = source.readString()!!
        )

        override fun newArray(size: Int): Array<out UnityArgs?> = arrayOfNulls(size)
    }
}
