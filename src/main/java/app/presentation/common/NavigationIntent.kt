/*
 * Groups the navigation intents a screen can raise: a no-op, dismissal, release actions that each
 * carry the ReleaseState they act on (bookmark add, bookmark remove, play), and a launch with an
 * optional Link.
 */
package app.presentation.common

import app.model.ReleaseState
import link.Link

interface NavigationIntent {
    object NoAction : NavigationIntent

    interface ReleaseAction : NavigationIntent {
        val release: ReleaseState
        data class BookmarkAdd(override val release: ReleaseState) : ReleaseAction
        data class BookmarkRemove(override val release: ReleaseState) : ReleaseAction
        data class Play(override val release: ReleaseState) : ReleaseAction
    }

    interface LaunchAction : NavigationIntent {
        data class Launch(val navigationLink: Link?) : LaunchAction
    }

    object Dismiss : NavigationIntent
}
