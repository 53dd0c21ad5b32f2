/*
 * Emits the title of each upstream result. When the result itself is null, it emits an empty
 * string instead.
 */
package search.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StringValueFlow (private val upstream : Flow<ResolvedQueryResults?>) : Flow<String> {
	override suspend fun collect (collector : FlowCollector<String>) {
		upstream.collect {
			collector.emit(it?.title ?: "")
		}
	}
}
