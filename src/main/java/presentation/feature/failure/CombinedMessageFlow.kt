/*
 * Joins the latest string from each upstream into one message separated by blank lines. Through
 * the coroutines library's internal combine helper, it emits only after every upstream has
 * produced a value, then on each change.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package presentation.feature.failure

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

internal class CombinedMessageFlow(
    private val upstreams: Array<Flow<String>>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        collector.combineInternal(upstreams, { arrayOfNulls<String>(upstreams.size) }) { values ->
            emit(values.joinToString("\n\n"))
        }
    }
}
