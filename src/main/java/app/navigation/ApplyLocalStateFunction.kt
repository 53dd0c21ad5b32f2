package app.navigation

import app.model.ReleaseState
import arrow.optics.Lens

/**
 * Lays the bookmark toggles made on the screen (BookmarkClickComponentImpl's local states, by release id) over
 * the release states, through [lens] to each item's release state, until the repository reflects them.
 */
class ApplyLocalStateFunction(private val lens: Lens<ReleaseState, ReleaseState>) {
    operator fun invoke(
        releaseStates: List<ReleaseState>,
        localStates: Map<String, BookmarkClickComponentImpl.LocalReleaseState>,
    ): List<ReleaseState> = releaseStates.map { item ->
        lens.modify(item) { state ->
            localStates[state.release.id]?.let { state.copy(bookmarkIndex = it.bookmarkIndex) } ?: state
        }
    }
}
