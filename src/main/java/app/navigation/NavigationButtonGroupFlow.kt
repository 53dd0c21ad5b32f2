package app.navigation

import app.model.ButtonContainer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each upstream array to one NavigableNavigationContainer for the same fixed container, one
 * emission out per emission in, in upstream order.
 */
internal class NavigationButtonGroupFlow(
    private val upstream: Flow<Array<NavigableNavigationButton?>>,
    private val group: ButtonContainer,
) : Flow<NavigableNavigationContainer> {

    override suspend fun collect(downstream: FlowCollector<NavigableNavigationContainer>) =
        upstream.collect(NavigationButtonGroupEmitter(downstream, group))

    private class NavigationButtonGroupEmitter(
        private val downstream: FlowCollector<NavigableNavigationContainer>,
        private val group: ButtonContainer,
    ) : FlowCollector<Array<NavigableNavigationButton?>> {

        // filterNotNull copies the array, leaving out the buttons that are hidden (null), so later
        // writes to it don't reach the emitted state.
        override suspend fun emit(value: Array<NavigableNavigationButton?>) =
            downstream.emit(
                NavigableNavigationContainer(
                    container = group,
                    items = value.filterNotNull(),
                )
            )
    }
}
