/*
 * Returns a copy of a release state with its release entry replaced, leaving the original
 * unchanged.
 */
package app.album.flow2

import app.model.ContentEntry
import app.model.ReleaseState

object StateValueCopier : (ReleaseState, ContentEntry) -> ReleaseState {
    override fun invoke(releaseState: ReleaseState, value: ContentEntry): ReleaseState {
        return releaseState.copy(release = value)
    }
}
