/*
 * A Parcelable sealed destination that holds either a content release entry or a tag string.
 */
package analytics.model

import android.os.Parcelable
import app.model.ContentEntry
import kotlinx.parcelize.Parcelize

sealed class Destination : Parcelable {

    @Parcelize
    data class Release(val release: ContentEntry) : Destination()

    @Parcelize
    data class Tag(val tag: kotlin.String) : Destination()
}
