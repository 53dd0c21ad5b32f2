package app.settings2

import app.settings2.WebUiNode.PreferenceType
import app.settings2.WebUiNode.TypedValue
import app.settings2.WebUiNode.ValueWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import presentation.core.fragment.BaseFragment

/**
 * A read-write preference's snapshots (WebUiNode.primitiveReadWrite): each value of [flowProvider],
 * wrapped by [transform], with its value list ([synchronize]) and setter ([valueListFlowProvider])
 * while [enabledFlowProvider] gives true; without a setter, or while disabled, it is read-only.
 */
internal class PreferenceFlowProvider(
    private val flowProvider: () -> Flow<Any?>,
    private val enabledFlowProvider: () -> Flow<Boolean>,
    private val valueListFlowProvider: ((BaseFragment<*>, Any?) -> (suspend () -> Any?))?,
    private val synchronize: ArrayList<Any?>?,
    private val type: PreferenceType<Any?>,
    private val transform: (suspend (Any?) -> ValueWrapper<Any?>?)?,
) : () -> Flow<TypedValue<Any?>> {
    override fun invoke(): Flow<TypedValue<Any?>> {
        val setter = valueListFlowProvider
        val values = flowProvider().map { WebUiNode.wrapValue(transform, it) }
        return combine(values, enabledFlowProvider()) { item, enabled ->
            if (setter == null) TypedValue(item, null, type)
            else ValueListMapper(synchronize, type, transform, setter).invoke(item, enabled)
        }
    }
}

/**
 * A read-only preference's snapshots (WebUiNode.primitiveRead, which names this class so): each
 * value of [flowProvider], wrapped by [transform], with no value list or setter.
 */
internal class ScrollDirection(
    private val flowProvider: () -> Flow<Any?>,
    private val transform: (suspend (Any?) -> ValueWrapper<Any?>?)?,
    private val type: PreferenceType<Any?>,
) : () -> Flow<TypedValue<Any?>> {
    override fun invoke(): Flow<TypedValue<Any?>> = MappedPreferenceFlow(flowProvider(), transform, type)
}
