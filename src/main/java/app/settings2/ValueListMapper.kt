/*
 * Builds a TypedValue for a selected item and can attach a ValueSource that lists the wrapped
 * choices and forwards picks to the mapper.
 */
package app.settings2

import app.settings2.WebUiNode.PreferenceType
import app.settings2.WebUiNode.TypedValue
import app.settings2.WebUiNode.TypedValue.ValueSource
import app.settings2.WebUiNode.ValueWrapper
import presentation.core.fragment.BaseFragment

class ValueListMapper(
    private val items: List<Any?>?,
    private val type: PreferenceType<Any?>,
    private val transform: (suspend (Any?) -> ValueWrapper<Any?>?)?,
    private val mapper: (BaseFragment<*>, Any?) -> (suspend () -> Any?)
) {
    /**
     * A null items list gives null values; items [1, 2] with a null transform give ValueWrapper(1)
     * and ValueWrapper(2).
     */
    suspend fun invoke(item: ValueWrapper<Any?>, usesSnapshot: Boolean): TypedValue<Any?> {
        // The listed values are wrapped even when the source is left out
        val values = this.items?.map { p1 ->
            WebUiNode.wrapValue(
                transform,
                p1
                               )
        }
        // The provider lambda passes fragment and value straight to mapper.
        val source = ValueSource(
            values,
            { fragment: BaseFragment<*>, value: Any? -> mapper(fragment, value) }
                                )
        // usesSnapshot decides whether the choices travel with the value.
        return TypedValue(
            item,
            if (usesSnapshot) {
                // True attaches the listed values and the provider.
                source
            } else {
                // False returns TypedValue(item, null, type), and the built wrappers are dropped.
                null
            },
            type
                          )
    }
}
