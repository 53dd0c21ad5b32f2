/*
 * Turns a dotted variable key into a preference whose snapshots follow the variable's resolved
 * value as an untyped value. The first key segment names a variable in the injected scope, and the
 * whole segment list is resolved as a flow. Failed resolutions become null, and identity
 * serializers pass values through unchanged.
 */
package web.variables

import android.content.Context
import app.io.ioEffect
import app.flow3.toNonEmptyList
import app.settings2.WebUiNode
import app.template.TemplatePlugin
import org.kodein.di.DirectDI
import org.kodein.di.instance
import app.variable.MutableVariable
import app.variable.resolveFlow
import app.variable.VariableScope
import arrow.core.identity
import kotlinx.coroutines.flow.map

class WebVariableApiHub(
    directDI: DirectDI,
) {
    private val templateResolver: TemplatePlugin

    private val variableScope: VariableScope

    init {
        // The context is looked up but not kept.
        directDI.instance<Context>()
        templateResolver = directDI.instance()
        variableScope = directDI.instance()
    }

    operator fun get(key: String): WebUiNode.Preference<Any?, Any?> {
        val valueType = WebUiNode.PreferenceType.AnyType

        // For example, "a.b" gives segments a and b, and only a is looked up directly.
        val keys = key.split('.').toNonEmptyList()
        val variable = variableScope.get(keys.head)
        // A single writable "custom:" variable gets an action that stores a new value into it.
        val screenAction = if (keys.size <= 1 && variable is MutableVariable && keys.head.startsWith("custom:")) {
            WebUiNode.TypedValue.ValueSource<Any?>(null) { _, value -> ioEffect { variable.setValue(value as Any) } }
        } else {
            null
        }

        // A failed resolution yields a null value, and every emission shares the same set action.
        val resultFlow = variableScope.resolveFlow(keys).map { it.getOrNull() }
            .map {
                WebUiNode.TypedValue(
                    value = WebUiNode.ValueWrapper(value = it),
                    source = screenAction,
                    type = valueType,
                )
            }

        // snapshotFlow returns the same flow object on each call.
        return WebUiNode.Preference(
            key = key,
            type = valueType,
            snapshotFlow = { resultFlow },
            deserialize = ::identity,
            serialize = ::identity,
        )
    }
}
