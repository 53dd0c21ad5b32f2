package app.text

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Emits nothing until every flow has emitted at least once.
 */
class CombineToListFlow(val flows:Array<Flow<String>>):Flow<List<String>>
{
	override suspend fun collect(collector:FlowCollector<List<String>>):Unit
	{
		// Emits the latest value of every flow as one list
		combine(*flows) { it.toList() }.collect(collector)
	}
}
