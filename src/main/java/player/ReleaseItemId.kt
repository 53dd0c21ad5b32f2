/*
 * A parcelable player item reference that resolves to a controller within a release list, or to
 * null.
 */
package player

import android.os.Parcelable
import app.model.ReleaseState

sealed interface ReleaseItemId : Parcelable {

    fun selectRelease(releases: List<ReleaseState>): PlayerItemController?

}
