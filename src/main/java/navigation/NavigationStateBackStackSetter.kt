/*
 * Builds a new NavigationStateParcelable around the given entries, mirroring BackStackSetter for
 * the parcelable state form.
 */
package navigation

internal object NavigationStateBackStackSetter :
	Function2<NavigationStateParcelable, List<NavigationBackStackEntry>, NavigationStateParcelable> {
	override fun invoke(
		navigationStateParcelable: NavigationStateParcelable,
		value: List<NavigationBackStackEntry>
	): NavigationStateParcelable {
		return NavigationStateParcelable(value)
	}
}
