/*
 * Forwards each string from the release update source directly to the collector, skipping empty
 * ones, with no buffering in between.
 */
package search.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only non-empty strings from the source.
 */
internal class SpecialFilterFlow(private val source: ReleaseUpdateProvider) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        class SpecialFilterCollector(
            private val downstream: FlowCollector<String>,
        ) : FlowCollector<String> {
            override suspend fun emit(value: String) {
                // Only zero-length strings are dropped; a blank value such as a single space still
                // passes through.
                if (value.isNotEmpty()) downstream.emit(value)
            }
        }
        source.collect(SpecialFilterCollector(collector))
    }
}
