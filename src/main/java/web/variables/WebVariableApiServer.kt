/*
 * Serves web-facing preferences by key, each backed by a definition from the hub. The server
 * caches one wrapper per key, so all callers for a key share a single state. Each wrapper maps the
 * definition's snapshot flow into a TypedValue whose value and options are serialized. Its setter
 * deserializes incoming values before calling the definition's provider. A ScopedFlowState running
 * in the given scope holds the latest mapped value for getSetter and for subscribers.
 */
package web.variables

import app.io.effectOf
import app.io.flatMap
import app.io.mapEffect
import app.flow2.FlowRegistration
import app.flow2.ScopedFlowState
import app.settings2.WebUiNode
import androidx.lifecycle.LifecycleCoroutineScope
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

    /**
     * Guarded by its own monitor in get.
     */
    private val preferences = LinkedHashMap<String, WebVariablePreference>()

    /**
     * The hub is looked up only on the first request for a key; later calls return the cached
     * instance.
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
        private val definition: WebUiNode.Preference<Any?, Any?>
    ) : WebVariablePreference {

        /**
         * A null snapshot maps to null, which leaves getSetter without a setter.
         */
        private val state = ScopedFlowState(
            scope = scope,
            flow = definition.snapshotFlow().map { current ->
                if (current == null) return@map null
                // a value that fails to map is published as no value at all
                val value = runCatching { mapOption(current.value) }.getOrElse { return@map null }
                // Without a source, the value carries no setter or options.
                val actions = current.source?.let { actions ->
                    val setter = actions.provider?.let { setter ->
                        { fragment: BaseFragment<*>, newValue: Any? ->
                            effectOf(newValue)
                                .mapEffect { definition.deserialize(it) }
                                .flatMap { setter(fragment, it) }
                        }
                    }
                    // options that fail to map are left out
                    val options = actions.values?.flatMap { option ->
                        runCatching { listOf(mapOption(option)) }.getOrElse { emptyList() }
                    }
                    // Options stay null when the source lists none, while an empty list means
                    // every option failed to map.
                    WebUiNode.TypedValue.ValueSource(options, setter)
                }
                // AnyType is used because the value is already serialized; the definition's own
                // type is exposed through type.
                WebUiNode.TypedValue(value, actions, WebUiNode.PreferenceType.AnyType)
            }
        )

        /**
         * Only a non-null value is serialized; title and text are copied unchanged.
         */
        private fun mapOption(option: WebUiNode.ValueWrapper<Any?>): WebUiNode.ValueWrapper<Any?> =
            WebUiNode.ValueWrapper(
                option.value?.let { definition.serialize(it) },
                option.title,
                option.text
            )

        /**
         * Returns the whole latest mapped value, whose source holds the setter.
         */
        override fun getSetter(): WebUiNode.TypedValue<Any?>? {
            return state.value
        }

        override val type: WebUiNode.PreferenceType<*>
            get() = definition.type

        override fun subscribe(listener: (WebUiNode.TypedValue<Any?>?) -> Unit): FlowRegistration = state.register(listener)
    }

    class Factory(private val webSettingsApiHub: WebVariableApiHub): WebVariableProvider.Factory {
        constructor(directDI: DirectDI) : this(directDI.instance<WebVariableApiHub>())

        /**
         * A new server, and so a separate cache, is built on every call.
         */
        override fun create(scope: LifecycleCoroutineScope): WebVariableApiServer {
            return WebVariableApiServer(
                scope = scope,
                webSettingsApiHub = webSettingsApiHub
            )
        }
    }
}
