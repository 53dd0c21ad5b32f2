/*
 * Adapts receiver.getLayoutFlow into a function value, so it can be passed wherever a
 * Flow<Boolean> transform is expected.
 */
package app.grid.flow

import kotlinx.coroutines.flow.Flow

class LayoutFlowReference(private val receiver: LayoutFlowSource) : (Flow<Boolean>) -> Flow<Boolean> {
    override fun invoke(p1: Flow<Boolean>): Flow<Boolean> {
        return receiver.getLayoutFlow(p1)
    }
}
