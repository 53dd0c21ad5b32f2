/*
 * Turns each value of the upstream LiveValue into whether that value is a non-empty list.
 */
package search.ui

import app.flow.LiveValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HasItemsFlow (private val upstream : LiveValue<*>) : Flow<Boolean> {
	override suspend fun collect (collector : FlowCollector<Boolean>) {
		upstream.collect {
			// Every value must be a List; any other value, including null, makes the cast throw.
			collector.emit(!(it as List<*>).isEmpty())
		}
	}
}
