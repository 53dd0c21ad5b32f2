/*
 * Function object that reads the persistent entry list out of a BackStack, pairing with
 * BackStackSetter.
 */
package navigation

import kotlinx.collections.immutable.PersistentList

internal object BackStackGetter :
	Function1<BackStack, PersistentList<NavigationBackStackEntry>> {
	override fun invoke(navigationState: BackStack): PersistentList<NavigationBackStackEntry> {
		return navigationState.backStack
	}
}
