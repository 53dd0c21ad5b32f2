/*
 * Appends a fixed suffix to each string from a joined-strings flow. Collecting wraps the
 * downstream collector in an emitter that forwards each concatenated value.
 */
package app.text

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppendSuffixFlow(upstream:JoinStringsFlow, val suffix:String):Flow<String>
{
	val upstream:Flow<String> = upstream

	class AppendSuffixEmitter(val downstream:FlowCollector<String>, val suffix:String):FlowCollector<String>
	{
		override suspend fun emit(value:String)
		{
			downstream.emit(StringBuilder(value).append(suffix).toString())
		}
	}

	override suspend fun collect(collector:FlowCollector<String>):Unit
	{
		upstream.collect(AppendSuffixEmitter(collector, suffix))
	}
}
