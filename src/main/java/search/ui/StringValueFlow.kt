package search.ui

import id.C0_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StringValueFlow (private val upstream : C0_2<ResolvedQueryResults?>) : Flow<String> {
	override suspend fun collect (collector : FlowCollector<String>) {
		upstream.collect {
			// A null result emits an empty string, so collectors never see null.
			collector.emit(it?.title ?: "")
		}
	}
}
