/*
 * Maps a stream of access states to booleans by invoking each state with one fixed access
 * category, one emission out per emission in. Each collect builds a fresh emitter, so collectors
 * share no state.
 */
package app.navigation

import app.access.AccessState
import app.model.AccessCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ActionVisibilityFlow(
    private val upstream: Flow<AccessState>,
    private val action: AccessCategory,
) : Flow<Boolean> {

    override suspend fun collect(downstream: FlowCollector<Boolean>) =
        upstream.collect(ActionVisibilityEmitter(downstream, action))

    private class ActionVisibilityEmitter(
        private val downstream: FlowCollector<Boolean>,
        private val action: AccessCategory,
    ) : FlowCollector<AccessState> {

        override suspend fun emit(value: AccessState) =
            downstream.emit(value(action))
    }
}
