/*
 * Emits whether each number from the wrapped flow is above zero; through toLong, 0.5 truncates to
 * 0 and gives false.
 */
package settings.items

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CacheSizeFlow(
    private val activeJobFlow: Flow<Number>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        activeJobFlow.collect { size ->
            collector.emit(size.toLong() > 0)
        }
    }
}
