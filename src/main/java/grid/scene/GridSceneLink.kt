/*
 * Wraps a Link with an optional playlist id and a flag, and writes them to and rebuilds them from
 * an Android Parcel.
 */
package grid.scene

import android.os.Parcel
import android.os.Parcelable
import link.Link
import app.model.PlaylistId
import app.model.LinkHolder

data class GridSceneLink(override val link: Link, @JvmField val defaultPlaylistId: PlaylistId? = null, @JvmField val convertFromAlbumScreen: Boolean = false) : LinkHolder,
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes link, then a 0 or 1 presence marker followed by the id only when present, then the
     * flag as 0 or 1; createFromParcel must read in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(link)
        if (defaultPlaylistId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            defaultPlaylistId.writeToParcel(dest, flags)
        }
        dest.writeInt(if (convertFromAlbumScreen) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GridSceneLink> = object : Parcelable.Creator<GridSceneLink> {
            override fun createFromParcel(`in`: Parcel): GridSceneLink {
                // A 0 marker yields a null id without reading id bytes, so the sequence 0 then 1
                // gives a null id and a true flag.
                return GridSceneLink(
                    `in`.readSerializable() as Link,
                    if (`in`.readInt() == 0) null else PlaylistId.CREATOR.createFromParcel(
                        `in`
                    ),
                    `in`.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<GridSceneLink?> {
                return arrayOfNulls(size)
            }
        }
    }
}
