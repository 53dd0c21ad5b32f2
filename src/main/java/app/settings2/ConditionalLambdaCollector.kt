/*
 * Emits the stored action for each true value and null for each false value, one emission per
 * upstream value.
 */
package app.settings2

import kotlinx.coroutines.flow.FlowCollector
import presentation.core.fragment.BaseFragment

internal class ConditionalLambdaCollector(private val downstream: FlowCollector<((BaseFragment<*>, Unit) -> suspend () -> Any?)?>, private val action: (BaseFragment<*>, Unit) -> suspend () -> Any?) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        downstream.emit(if (value) action else null)
    }
}
