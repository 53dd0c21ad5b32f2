package app.settings2

import androidx.lifecycle.LifecycleCoroutineScope
import app.types.DirectDI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import presentation.core.fragment.BaseFragment

class WebSettingsApiImpl(scope: LifecycleCoroutineScope, webSettingsApiHub: SettingsItems) : WebSettingsApi {
    class Factory(directDI: DirectDI) : WebSettingsApi.Factory {
        private val webSettingsApiHub: SettingsItems = directDI.instance()

        override fun create(scope: LifecycleCoroutineScope) = WebSettingsApiImpl(scope, webSettingsApiHub)
    }

    private val scope: CoroutineScope = scope
    private val definitions = webSettingsApiHub.items
    override val keys get() = definitions.keys

    /**
     * Each wrapper is built once per key under the lock. Unknown keys store null, which getOrPut
     * treats as absent, so they are looked up again on every call.
     */
    operator override fun get(key: String) = synchronized(preferenceCache) {

        preferenceCache.getOrPut(key) {
            (definitions[key])?.let { definition ->
                require(definition is SettingsEntry.Builder<*, *>)
                @Suppress("UNCHECKED_CAST")
                WebSettingsApiPreferenceImpl(scope, definition as SettingsEntry.Builder<Any, Any>)
            }
        }
    }

    private val preferenceCache = mutableMapOf<String, WebSettingPreference?>()

    /**
     * If the current entry fails to convert, the whole state becomes null rather than failing the
     * flow.
     */
    class WebSettingsApiPreferenceImpl(
        private val scope: CoroutineScope,
        private val definition: SettingsEntry.Builder<Any, Any>
    ) : WebSettingPreference {
        override val type get() = definition.type

        // Re-expresses the hub's setter with values converted for the web page
        private val stateCache = ScopedFlowState(scope, definition.flow().map { setter ->
            setter?.let { current ->
                runCatching { toValueEntry(current.entry) }.getOrNull()?.let { entry ->
                    SettingsEntry.Setter(entry, current.setter?.let {
                        // A value from the page goes back through toRawValue before the hub's
                        // action runs.
                        SettingsEntry.Setter.Editor(action = it.action?.let { a ->
                            { fragment: BaseFragment<*>, value: Any? ->
                                effectOf(value)
                                    .mapEffect { raw -> definition.toRawValue(raw) }
                                    .flatMapEffect { raw -> a(fragment, raw) }
                            }
                        }, entries = it.entries?.flatMap { e ->
                            runCatching {
                                // An option whose attr fails to convert is dropped; the other
                                // options are kept.
                                toValueEntry(e).singletonList()
                            }.getOrElse { emptyList() }
                        })
                    }, definition.type)
                }
            }
        })

        override fun getSetter() = stateCache.stateFlow.value

        override fun register(callback: (SettingsEntry.Setter<Any?>?) -> Unit) = stateCache.register(callback)

        private fun toValueEntry(e: SettingsEntry.Entry<Any>) =
            SettingsEntry.Entry(
                attr = e.attr?.let { definition.fromRawValue(it) },
                title = e.title,
                info = e.info
            )
    }
}
