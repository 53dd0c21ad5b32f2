package web.variables

import android.content.Context
import app.effect.ioEffect
import app.flow3.toNonEmptyList
import app.settings2.SettingsEntry
import app.template.TemplatePlugin
import org.kodein.di.DirectDI
import app.variable.MutableVariable
import app.variable.VariableResolver
import app.variable.VariableScope
import arrow.core.identity
import kotlinx.coroutines.flow.map
import org.kodein.type.generic

class WebVariableApiHub(
    directDI: DirectDI,
) {
    private val templateResolver: TemplatePlugin

    private val variableScope: VariableScope

    init {
        // The context is looked up but not kept.
        directDI.direct.instance(generic<Context>(), null)
        templateResolver = directDI.direct.instance(generic<TemplatePlugin>(), null)
        variableScope = directDI.direct.instance(generic<VariableScope>(), null)
    }

    /**
     * Builds a settings entry whose value follows the variable path named by key.
     */
    fun get(key: String): SettingsEntry.SettingsEntryBuilder<Any?, Any?> {
        val valueType = SettingsEntry.SettingValueType.NATIVE

        // The head names the variable in scope, and the whole path goes to the resolver.
        val keys = key.split('.').toNonEmptyList()
        val variable = variableScope.get(keys.head)
        // A single writable "custom:" variable gets an action that stores a new value into it.
        val screenAction = if (keys.size <= 1 && variable is MutableVariable && keys.head.startsWith("custom:")) {
            // The new value is written inside an IO effect, not at the call site.
            SettingsEntry.SettingState.ScreenAction(null) { value -> ioEffect { variable.setValue(value) } }
        } else {
            null
        }

        // A result without a value is emitted as null, so the flow keeps going.
        val resultFlow = VariableResolver.resolveFlow(
            scope = variableScope,
            keys = keys,
        ).map { it.getOrNull() }
            .map {
                SettingsEntry.SettingState(
                    value = SettingsEntry.SettingValue(value = it),
                    screenAction = screenAction,
                    valueType = valueType,
                )
            }

        // Serialize and deserialize are identity, so values pass through unchanged.
        return SettingsEntry.SettingsEntryBuilder(
            key = key,
            type = valueType,
            value = { resultFlow },
            deserialize = ::identity,
            serialize = ::identity,
        )
    }
}
