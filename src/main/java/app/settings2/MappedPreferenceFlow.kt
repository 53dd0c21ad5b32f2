/*
 * Cold flow that maps upstream values to TypedValues, since every collect starts a fresh upstream
 * collection through a new MappedPreferenceCollector.
 */
package app.settings2

import app.settings2.WebUiNode.PreferenceType
import app.settings2.WebUiNode.TypedValue
import app.settings2.WebUiNode.ValueWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedPreferenceFlow(
    private val upstream: Flow<Any?>,
    private val transform: (suspend (Any?) -> ValueWrapper<Any?>?)?,
    private val type: PreferenceType<Any?>
) : Flow<TypedValue<Any?>> {
    override suspend fun collect(collector: FlowCollector<TypedValue<Any?>>): Unit {
        // The transform runs in the collecting coroutine, one value at a time, with no buffering.
        upstream.collect(MappedPreferenceCollector(collector, this.transform, this.type))
    }
}
