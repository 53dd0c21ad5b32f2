/*
 * Decides whether a navigation back stack meets a condition: either unconditionally, or when its
 * last entry's id equals a given tag.
 */
package presentation.feature.navigation

import kotlinx.collections.immutable.PersistentList
import navigation.NavigationBackStackEntry

sealed class BackStackCondition {
    abstract fun matches(backStack: PersistentList<NavigationBackStackEntry>): Boolean

    object AlwaysMatch : BackStackCondition() {
        override fun matches(backStack: PersistentList<NavigationBackStackEntry>): Boolean = true
    }

    class TopTagMatch(val tag: String) : BackStackCondition() {
        /**
         * An empty back stack yields null here, so it never matches.
         */
        override fun matches(backStack: PersistentList<NavigationBackStackEntry>): Boolean =
            backStack.lastOrNull()?.id == tag
    }
}
