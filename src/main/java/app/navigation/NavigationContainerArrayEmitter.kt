/*
 * Emit step for combining button flows: it hands the combined array, one slot per source flow,
 * straight to the collector unchanged.
 */
package app.navigation

import kotlinx.coroutines.flow.FlowCollector

class NavigationContainerArrayEmitter :
    suspend (FlowCollector<Array<NavigableNavigationButton?>>, Array<NavigableNavigationButton?>) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<Array<NavigableNavigationButton?>>,
        array: Array<NavigableNavigationButton?>,
    ) = collector.emit(array)
}
