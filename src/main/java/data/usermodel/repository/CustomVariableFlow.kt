/*
 * Adapts a stored CustomVariableEntity preference into a Flow<Any?>. CustomVariableFlow passes
 * each collect to the entry wrapped in CustomVariableCollector, which sends value.value.value of
 * every emitted entity downstream.
 */
package data.usermodel.repository

import app.keyvalue.PreferenceEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CustomVariableFlow(
    private val upstream: PreferenceEntry<CustomVariableEntity>
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) =
        upstream.collect(CustomVariableCollector(collector))
}

class CustomVariableCollector(
    private val result: FlowCollector<Any?>
) : FlowCollector<CustomVariableEntity> {
    override suspend fun emit(value: CustomVariableEntity) {
        result.emit(value.value.value)
    }
}
