/*
 * Turns a flow of lifecycle states into a flow of booleans that are true only while the state is
 * at least RESUMED.
 */
package app.di2

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps lifecycle states to whether they are at least resumed.
 */
internal class LifecycleFlow(
    private val flow: Flow<Lifecycle.State>
) : Flow<Boolean> {

    private val minState = Lifecycle.State.RESUMED

    /**
     * Each collection wraps the caller's collector anew, so STARTED emits false and RESUMED emits
     * true.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        val lifecycleCollector = LifecycleFlowCollector<Lifecycle.State>(collector, minState)
        flow.collect(lifecycleCollector)
    }
}
