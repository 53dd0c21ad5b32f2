/*
 * Immutable navigation back stack held as a persistent list; its string form shows the size and
 * the entries' ids, comma-separated.
 */
package navigation

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

public data class BackStack(
	val backStack: PersistentList<NavigationBackStackEntry> = persistentListOf()
) {
	override fun toString(): String {
		return "BackStack(size=${backStack.size},backstack=${
			backStack.joinToString {
				it.id
			}
		})"
	}
}
