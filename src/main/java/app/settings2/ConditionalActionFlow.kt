/*
 * Turns a stream of Long values into a stream of an optional action: positive values yield the
 * action, while zero or negative values yield null.
 */
package app.settings2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.core.fragment.BaseFragment

internal class ConditionalActionFlow(private val action: (BaseFragment<*>, Unit) -> suspend () -> Any?, private val upstream: LongPositiveFlow) : Flow<((BaseFragment<*>, Unit) -> suspend () -> Any?)?> {
    override suspend fun collect(collector: FlowCollector<((BaseFragment<*>, Unit) -> suspend () -> Any?)?>) {
        // There is one emission per upstream value.
        upstream.collect(ConditionalActionCollector(collector, action))
    }
}
