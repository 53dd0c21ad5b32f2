/*
 * Parcelable wrapper for one Link. The link is written and read as a Serializable, and equality,
 * hash code and toString all depend only on that link.
 */
package app.scene

import android.os.Parcel
import android.os.Parcelable
import app.model.LinkHolder
import link.Link

class AlbumScene(
    override val link: Link,
) : LinkHolder, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The link must be Serializable, and createFromParcel reads it back in the same single
        // step.
        dest.writeSerializable(link)
    }

    class AlbumSceneCreator : Parcelable.Creator<AlbumScene> {
        override fun createFromParcel(parcel: Parcel): AlbumScene {
            // The cast fails if the parcel holds anything other than a Link at this position.
            val link = parcel.readSerializable() as Link
            return AlbumScene(link)
        }

        override fun newArray(size: Int): Array<AlbumScene?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AlbumScene) {
            return false
        }

        if (link != other.link) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return link.hashCode()
    }

    override fun toString(): String = "AlbumScene(link=$link)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumScene> = AlbumSceneCreator()
    }
}
