/*
 * Function object that reads the entry list from a NavigationStateParcelable, the parcelable
 * counterpart of BackStackGetter.
 */
package navigation

internal object NavigationStateBackStackGetter :
	Function1<NavigationStateParcelable, List<NavigationBackStackEntry>> {
	override fun invoke(navigationStateParcelable: NavigationStateParcelable): List<NavigationBackStackEntry> {
		return navigationStateParcelable.backStack
	}
}
