/*
 * Bundles the player's initial view-model state with the playlist to play, so both travel in one
 * Android Parcel. The state is written inline through its own writeToParcel and read back through
 * PlayerViewModelState.CREATOR. The playlist goes through writeParcelable, which records its
 * concrete class, so reading it back picks ById or ByReleaseIdList. The writer and every creator
 * must keep the same field order.
 */
package player

import android.os.Parcel
import android.os.Parcelable
import app.model.PlaylistId

data class PlayerArgs(
    val initialState: PlayerViewModelState,
    val playlist: Playlist
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // Written inline without a class name, so the reader must call
        // PlayerViewModelState.CREATOR directly, and must read it before the playlist.
        initialState.writeToParcel(dest, flags)
        dest.writeParcelable(playlist, flags)
    }

    class PlayerArgsCreator : Parcelable.Creator<PlayerArgs> {
        override fun createFromParcel(parcel: Parcel): PlayerArgs {
            // Reads in the order writeToParcel wrote. A null playlist fails the !! check.
            return PlayerArgs(
                PlayerViewModelState.CREATOR.createFromParcel(parcel),
                parcel.readParcelable<Playlist>(PlayerArgs::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<PlayerArgs?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerArgs> = PlayerArgsCreator()
    }

    /**
     * The two ways the player gets its items: a playlist id alone, or an explicit release id list
     * with an optional playlist id.
     */
    sealed class Playlist : Parcelable {
        data class ById(
            val playlistId: PlaylistId
        ) : Playlist() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(
                dest: Parcel,
                flags: Int
            ) {
                dest.writeParcelable(playlistId, flags)
            }

            class ByIdCreator : Parcelable.Creator<ById> {
                /**
                 * The playlist id is required here, so a null one read back fails the !! check.
                 */
                override fun createFromParcel(parcel: Parcel): ById {
                    return ById(
                        parcel.readParcelable<PlaylistId>(ById::class.java.classLoader)!!
                    )
                }

                override fun newArray(size: Int): Array<ById?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ById> = ByIdCreator()
            }
        }

        data class ByReleaseIdList(
            val playlistId: PlaylistId?,
            val releaseIdList: List<String>
        ) : Playlist() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(
                dest: Parcel,
                flags: Int
            ) {
                // A null playlistId is written as a null marker. It reads back as null, which the
                // constructor accepts.
                dest.writeParcelable(playlistId, flags)
                // createStringArrayList rebuilds the list in the same order. It returns null only
                // for a null list, and releaseIdList is non-null.
                dest.writeStringList(releaseIdList)
            }

            class ByReleaseIdListCreator : Parcelable.Creator<ByReleaseIdList> {
                override fun createFromParcel(parcel: Parcel): ByReleaseIdList {
                    return ByReleaseIdList(
                        parcel.readParcelable<PlaylistId>(ByReleaseIdList::class.java.classLoader),
                        parcel.createStringArrayList()!!
                    )
                }

                override fun newArray(size: Int): Array<ByReleaseIdList?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ByReleaseIdList> = ByReleaseIdListCreator()
            }
        }
    }
}
