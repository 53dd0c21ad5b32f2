/*
 * Supplies an empty array sized to the flows, so each source flow owns one slot.
 */
package app.navigation

import kotlinx.coroutines.flow.Flow

class NavigationItemArrayFactory(private val flows: Array<Flow<NavigableNavigationContainer?>>) :
    () -> Array<NavigableNavigationContainer?> {
    override operator fun invoke() = flows.let { arrayOfNulls<NavigableNavigationContainer?>(size = it.size) }
}
