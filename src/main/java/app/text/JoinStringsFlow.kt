/*
 * Joins each emitted list of strings into one string with no separator, so an empty list gives an
 * empty string. Collecting wraps the downstream collector in an emitter that does the joining.
 */
package app.text

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JoinStringsFlow(val upstream:Flow<List<String>>):Flow<String>
{
	class JoinStringsEmitter(val downstream:FlowCollector<String>):FlowCollector<List<String>>
	{
		override suspend fun emit(value:List<String>)
		{
			val builder = StringBuilder()
			for (part in value)
				builder.append(part)
			downstream.emit(builder.toString())
		}
	}

	override suspend fun collect(collector:FlowCollector<String>):Unit
	{
		upstream.collect(JoinStringsEmitter(collector))
	}
}
