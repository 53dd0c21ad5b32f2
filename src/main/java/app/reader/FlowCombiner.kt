/*
 * Factory producing fresh DefaultState instances, plus a helper that pairs the latest values of
 * two flows.
 */
package app.reader

import app.factory.Factory
import app.state.DefaultState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class FlowCombiner : Factory<DefaultState> {
    override fun create(): DefaultState {
        return DefaultState()
    }

    companion object {
        /**
         * Emits only after both flows have emitted.
         */
        @JvmStatic
        fun <A, B> Flow<A>.combinePair(flow: Flow<B>): Flow<Pair<A, B>> =
            combine(this, flow) { first, second -> first to second }
    }
}
