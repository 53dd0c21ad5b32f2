package analytics.model

import android.os.Parcelable

/** The media a screen shows, kept in its analytics snapshot. */
interface MediaInfo : Parcelable {
    /** One playable item. */
    interface Item : MediaInfo
}
