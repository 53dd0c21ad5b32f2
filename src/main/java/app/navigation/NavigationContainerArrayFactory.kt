/*
 * Supplies an empty array sized to the flows, so each source flow owns one slot.
 */
package app.navigation

import kotlinx.coroutines.flow.Flow

class NavigationContainerArrayFactory(private val flows: Array<Flow<NavigableNavigationButton?>>) :
    () -> Array<NavigableNavigationButton?> {
    override operator fun invoke() = flows.let { arrayOfNulls<NavigableNavigationButton?>(size = it.size) }
}
