/*
 * Holds a screen's state, playlist id, current screen and media item as a Parcelable value, so it
 * can be written to a Parcel and rebuilt from it. Equality and hashing cover all four fields.
 * writeToParcel and CREATOR must keep the same field order, because a Parcel is read back strictly
 * in the order it was written.
 */
package screenstate

import analytics.model.MediaInfo

import android.os.Parcel
import android.os.Parcelable

import app.model.PlaylistId

/**
 * curScreen is the only field that must be non-null; the other three may be absent.
 */
class AnalyticsScreenSnapshot(
    val playlist: Parcelable?,
    val playlistId: PlaylistId?,
    val curScreen: Parcelable,
    val media: MediaInfo.Item?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnalyticsScreenSnapshot) return false
        if (curScreen != other.curScreen) return false
        if (playlist != other.playlist) return false
        if (media != other.media) return false
        if (playlistId != other.playlistId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = curScreen.hashCode()
        result = 31 * result + (playlist?.hashCode() ?: 0)
        result = 31 * result + (media?.hashCode() ?: 0)
        // Hashes playlistId through its id, while equals compares the PlaylistId objects
        // themselves.
        result = 31 * result + (if (playlistId != null) playlistId.id.hashCode() else 0)
        return result
    }

    override fun toString(): String =
        "AnalyticsScreenSnapshot(screen=${curScreen.javaClass.simpleName},playlistId=${playlistId?.id},media=$media,)"

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeParcelable(curScreen, flags)
        dest.writeParcelable(playlist, flags)
        dest.writeParcelable(media, flags)
        dest.writeParcelable(playlistId, flags)
    }

    companion object CREATOR : Parcelable.Creator<AnalyticsScreenSnapshot> {
        override fun createFromParcel(parcel: Parcel): AnalyticsScreenSnapshot {
            // Named arguments are evaluated in the order they are written, so the reads run
            // curScreen, playlist, media, playlistId, matching writeToParcel; the !! throws if the
            // Parcel held a null screen.
            return AnalyticsScreenSnapshot(
                curScreen = parcel.readParcelable<Parcelable>(
                    AnalyticsScreenSnapshot::class.java.classLoader
                )!!,
                playlist = parcel.readParcelable<Parcelable>(
                    AnalyticsScreenSnapshot::class.java.classLoader
                ),
                media = parcel.readParcelable<MediaInfo.Item>(
                    AnalyticsScreenSnapshot::class.java.classLoader
                ),
                playlistId = parcel.readParcelable<PlaylistId>(
                    AnalyticsScreenSnapshot::class.java.classLoader
                )
            )
        }

        override fun newArray(size: Int): Array<AnalyticsScreenSnapshot?> = arrayOfNulls(
            size
        )
    }
}
