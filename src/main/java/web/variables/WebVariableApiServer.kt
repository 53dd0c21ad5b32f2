package web.variables

import app.io.effectOf
import app.io.flatMapEffect
import app.io.mapEffect
import R7.toSingletonList
import Rf.ScopedFlowState
import Rf.Subscription
import Zf.Setting
import androidx.lifecycle.LifecycleCoroutineScope
import app.flow3.awaitValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import org.kodein.di.DirectDI
import org.kodein.di.instance
import presentation.core.fragment.BaseFragment

class WebVariableApiServer(
    scope: LifecycleCoroutineScope,
    private val webSettingsApiHub: WebVariableApiHub,
) : WebVariableProvider {

    private val scope: CoroutineScope = scope

    private val preferences = LinkedHashMap<String, WebVariablePreference>()

    /**
     * Creates one preference per key on first use and reuses it after that. The lock makes
     * concurrent callers share the same instance.
     */
    override fun get(key: String): WebVariablePreference {
        return synchronized(preferences) {
            preferences.getOrPut(key) {
                WebVariableApiPreferenceImpl(scope, webSettingsApiHub[key])
            }
        }
    }

    class WebVariableApiPreferenceImpl(
        private val scope: CoroutineScope,
        private val definition: Setting.Builder<Any?, Any?>
    ) : WebVariablePreference {

        /**
         * Republishes the definition's state with the value and options run through the
         * definition's mapper. That is why the type is Raw.
         */
        private val state = ScopedFlowState(
            scope = scope,
            flow = definition.flow().map { current ->
                if (current == null) return@map null
                // a value that fails to map is published as no value at all
                val value = runCatching { mapOption(current.value) }.getOrElse { return@map null }
                val actions = current.actions?.let { actions ->
                    val setter = actions.setter?.let { setter ->
                        { fragment: BaseFragment<*>, newValue: Any? ->
                            effectOf(newValue)
                                .mapEffect { definition.setter(it) }
                                .flatMapEffect { setter(fragment, it) }
                        }
                    }
                    // options that fail to map are left out
                    val options = actions.options?.flatMap { option ->
                        runCatching { mapOption(option).toSingletonList() }.getOrElse { emptyList() }
                    }
                    Setting.State.Actions(options, setter)
                }
                Setting.State(value, actions, Setting.ValueType.Raw)
            }
        )

        /**
         * A null option value stays null; the label and description are kept unchanged.
         */
        private fun mapOption(option: Setting.Option<Any?>): Setting.Option<Any?> =
            Setting.Option(
                option.value?.let { definition.mapper(it) },
                option.label,
                option.description
            )

        override fun getSetter(): Setting.State<Any?>? {
            return state.stateFlow.awaitValue()
        }

        override val type: Setting.ValueType<*>
            get() = definition.type

        override fun subscribe(listener: (Setting.State<Any?>?) -> Unit): Subscription = state.register(listener)
    }

    class Factory(private val webSettingsApiHub: WebVariableApiHub): WebVariableProvider.Factory {
        constructor(directDI: DirectDI) : this(directDI.instance())

        override fun create(scope: LifecycleCoroutineScope): WebVariableApiServer {
            return WebVariableApiServer(
                scope = scope,
                webSettingsApiHub = webSettingsApiHub
            )
        }
    }
}
