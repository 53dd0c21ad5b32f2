/*
 * Function object that builds a fresh BackStack around the given entry list, the counterpart to
 * BackStackGetter.
 */
package navigation

import kotlinx.collections.immutable.PersistentList

internal object BackStackSetter :
	Function2<BackStack, PersistentList<NavigationBackStackEntry>, BackStack> {
	override fun invoke(
		navigationState: BackStack,
		value: PersistentList<NavigationBackStackEntry>
	): BackStack {
		return BackStack(value)
	}
}
