/*
 * Exposes a stored Boolean preference with its sense flipped. Collecting InvertedBooleanFlow
 * collects the entry through InvertedBooleanCollector, which emits !value, so a stored true
 * reaches the collector as false.
 */
package data.usermodel.repository

import app.keyvalue.PreferenceEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InvertedBooleanFlow(
    private val upstream: PreferenceEntry<Boolean>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(InvertedBooleanCollector(collector))
}

class InvertedBooleanCollector(
    private val result: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = result.emit(!value)
}
