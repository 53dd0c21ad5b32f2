/*
 * Maps each Boolean from upstream to the stored action when true, or to null when false, passing
 * the result downstream.
 */
package app.settings2

import kotlinx.coroutines.flow.FlowCollector
import presentation.core.fragment.BaseFragment

internal class ConditionalActionCollector(private val downstream: FlowCollector<((BaseFragment<*>, Unit) -> suspend () -> Any?)?>, private val action: (BaseFragment<*>, Unit) -> suspend () -> Any?) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        downstream.emit(if (value) action else null)
    }
}
