/*
 * Wraps any Boolean flow so that each collection yields the action for true values and null for
 * false ones, keeping upstream order.
 */
package app.settings2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.core.fragment.BaseFragment

internal class ConditionalLambdaFlow(private val action: (BaseFragment<*>, Unit) -> suspend () -> Any?, private val upstream: Flow<Boolean>) : Flow<((BaseFragment<*>, Unit) -> suspend () -> Any?)?> {
    override suspend fun collect(collector: FlowCollector<((BaseFragment<*>, Unit) -> suspend () -> Any?)?>) {
        upstream.collect(ConditionalLambdaCollector(collector, action))
    }
}
