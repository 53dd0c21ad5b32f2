/*
 * Emit step for combining container flows: it hands the combined array, one slot per source flow,
 * straight to the collector unchanged.
 */
package app.navigation

import kotlinx.coroutines.flow.FlowCollector

class NavigationItemArrayEmitter :
    suspend (FlowCollector<Array<NavigableNavigationContainer?>>, Array<NavigableNavigationContainer?>) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<Array<NavigableNavigationContainer?>>,
        array: Array<NavigableNavigationContainer?>,
    ) = collector.emit(array)
}
