package app.navigation

import app.model.ButtonContainer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each upstream array to one PlayerState for the same fixed container, one emission out per
 * emission in, in upstream order.
 */
internal class NavigationButtonGroupFlow(
    private val upstream: Flow<Array<WheelViewModel>>,
    private val group: ButtonContainer,
) : Flow<PlayerState> {

    override suspend fun collect(downstream: FlowCollector<PlayerState>) =
        upstream.collect(NavigationButtonGroupEmitter(downstream, group))

    private class NavigationButtonGroupEmitter(
        private val downstream: FlowCollector<PlayerState>,
        private val group: ButtonContainer,
    ) : FlowCollector<Array<WheelViewModel>> {

        // toList copies the array, so later writes to it don't reach the emitted state.
        override suspend fun emit(value: Array<WheelViewModel>) =
            downstream.emit(
                PlayerState(
                    button = group,
                    wheels = value.toList(),
                )
            )
    }
}
