/*
 * Passes a password flow through with each value trimmed. Collecting it collects the upstream
 * through a wrapping collector.
 */
package login

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrimmedPasswordFlow(private val upstream: Flow<String>) : Flow<String>
{
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(TrimmedPasswordCollector(collector))
    }

    class TrimmedPasswordCollector(private val downstream: FlowCollector<String>) : FlowCollector<String>
    {
        override suspend fun emit(value: String) {
            // Surrounding spaces are dropped, so an all-space password arrives empty.
            downstream.emit(value.trim())
        }
    }
}
