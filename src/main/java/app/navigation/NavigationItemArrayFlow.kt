// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.navigation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Combines the container flows the way combine does: once each flow has emitted, every new value
 * yields an array holding the latest value of each flow, in flow order.
 */
class NavigationItemArrayFlow(private val flows: Array<Flow<NavigableNavigationContainer?>>) :
    Flow<Array<NavigableNavigationContainer?>> {
    override suspend fun collect(collector: FlowCollector<Array<NavigableNavigationContainer?>>) =
        collector.combineInternal(flows,
            flows.let { NavigationItemArrayFactory(it) },
            NavigationItemArrayEmitter())
}
