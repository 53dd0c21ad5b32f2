/*
 * Adapts a downstream collector of TypedValues: each raw upstream value is wrapped through
 * WebUiNode.wrapValue and emitted with a null source and the fixed type.
 */
package app.settings2

import app.settings2.WebUiNode.PreferenceType
import app.settings2.WebUiNode.TypedValue
import app.settings2.WebUiNode.ValueWrapper
import kotlinx.coroutines.flow.FlowCollector

class MappedPreferenceCollector(
    private val collector: FlowCollector<TypedValue<Any?>>,
    private val transform: (suspend (Any?) -> ValueWrapper<Any?>?)?,
    private val type: PreferenceType<Any?>
) : FlowCollector<Any?> {
    /**
     * Suspends until the downstream collector accepts the item, so backpressure passes straight
     * through.
     */
    override suspend fun emit(value: Any?) {
        collector.emit(
            TypedValue(
                WebUiNode.wrapValue(this.transform, value),
                null,
                type
                      )
                      )
    }
}
