/*
 * Passes an email flow through with each value trimmed. Collecting it collects the upstream
 * through a wrapping collector.
 */
package login

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrimmedEmailFlow(private val upstream: Flow<String>) : Flow<String>
{
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(TrimmedEmailCollector(collector))
    }

    class TrimmedEmailCollector(private val downstream: FlowCollector<String>) : FlowCollector<String>
    {
        override suspend fun emit(value: String) {
            // Only leading and trailing whitespace is removed, and inner spaces stay.
            downstream.emit(value.trim())
        }
    }
}
