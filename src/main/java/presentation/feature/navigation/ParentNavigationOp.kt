/*
 * A navigation op that exposes the op it wraps as parent; WrappedNavigationOp just applies that
 * parent to the stack, adding no behavior.
 */
package presentation.feature.navigation

import kotlinx.collections.immutable.PersistentList
import navigation.NavigationBackStackEntry

sealed interface ParentNavigationOp : NavigationOp {
    val parent: NavigationOp

    class WrappedNavigationOp(override val parent: NavigationOp) : ParentNavigationOp {
        override suspend fun apply(stack: PersistentList<NavigationBackStackEntry>) = parent.apply(stack)
    }
}
