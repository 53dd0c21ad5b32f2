/*
 * Turns each upstream Button into the fixed ButtonNavigation template built with copy(button =
 * value), so every emission keeps the template's other fields and swaps only its button. Each
 * collect gets its own emitter, and output matches upstream one for one in order.
 */
package app.navigation

import app.model.Button
import app.model.ButtonNavigation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NavigationButtonFlow(
    private val upstream: Flow<Button>,
    private val button: ButtonNavigation,
) : Flow<ButtonNavigation> {

    override suspend fun collect(downstream: FlowCollector<ButtonNavigation>) =
        upstream.collect(NavigationButtonEmitter(downstream, button))

    private class NavigationButtonEmitter(
        private val downstream: FlowCollector<ButtonNavigation>,
        private val button: ButtonNavigation,
    ) : FlowCollector<Button> {

        override suspend fun emit(value: Button) =
            downstream.emit(button.copy(button = value))
    }
}
