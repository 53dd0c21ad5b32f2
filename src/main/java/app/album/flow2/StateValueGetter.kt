/*
 * Reads the release entry out of a release state, the read side of StateValueCopier.
 */
package app.album.flow2

import app.model.ContentEntry
import app.model.ReleaseState

object StateValueGetter : (ReleaseState) -> ContentEntry {
    override fun invoke(releaseState: ReleaseState): ContentEntry {
        return releaseState.release
    }
}
