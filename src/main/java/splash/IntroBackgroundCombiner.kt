/*
 * Returns true for any state other than LinkProvider; for a LinkProvider, only when its link is in
 * the given set.
 */
package splash

import link.Link

object IntroBackgroundCombiner {
    fun combine(watchedIds: Set<Link>, backgroundState: NavigationIntent): Boolean =
        if (backgroundState is NavigationIntent.LinkProvider) {
            watchedIds.contains(backgroundState.link)
        } else {
            true
        }
}
