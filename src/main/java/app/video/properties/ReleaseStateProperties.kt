/*
 * Answers keyed lookups on a release state. Watch, bookmark, score, access and download keys read
 * the state directly, and every other key falls through to a ReleaseProperties built once, at
 * construction, for the state's release.
 */
package app.video.properties

import app.model.ReleaseState
import app.variable.ModelLoader as KeyedValues
import app.variable.VariableScope

class ReleaseStateProperties(
    private val releaseState: ReleaseState,
    private val variableScope: VariableScope
) : KeyedValues {
    private val releaseProperties = ReleaseProperties(releaseState.release, variableScope)

    /**
     * A missing last-watched date yields -1 rather than null, while a missing content score yields
     * null.
     */
    override fun get(key: String) = when (key) {
        "lastWatched" -> releaseState.lastWatchedDate?.toEpochMillis() ?: -1L
        "watchScore" -> releaseState.watchScore.score
        "bookmarkIndex" -> releaseState.bookmarkIndex
        "isBookmarked" -> releaseState.hasBookmark()
        "userScore" -> releaseState.contentScore?.score?.toDouble()
        "wasWatchedBefore" -> releaseState.hasLastWatchedDate()
        "isAccessible" -> releaseState.isAccessible
        "isDownloaded" -> releaseState.isDownloaded
        else -> releaseProperties.get(key)
    }
}
