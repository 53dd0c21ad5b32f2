/*
 * Exposes the hub's setting definitions to web pages as typed preferences. A factory holds the hub
 * and builds one API per lifecycle scope. Lookups by key are wrapped lazily and cached. Each
 * wrapper turns the definition's snapshot flow into values serialized for the page, held in a
 * ScopedFlowState that serves both the current value and subscriptions. Values coming back from
 * the page are deserialized before the hub's own action receives them.
 */
package app.settings2

import androidx.lifecycle.LifecycleCoroutineScope
import app.flow2.ScopedFlowState
import app.io.effectOf
import app.io.flatMap
import app.io.mapEffect
import app.types.DirectDI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import org.kodein.di.instance
import presentation.core.fragment.BaseFragment

class WebSettingsApiImpl(scope: LifecycleCoroutineScope, webSettingsApiHub: SettingsItems) : WebSettingsApi {
    /**
     * Resolves the hub from DI once, so every API this factory creates shares the same hub.
     */
    class Factory(directDI: DirectDI) : WebSettingsApi.Factory {
        private val webSettingsApiHub: SettingsItems = directDI.instance()

        override fun create(scope: LifecycleCoroutineScope) = WebSettingsApiImpl(scope, webSettingsApiHub)
    }

    private val scope: CoroutineScope = scope
    private val definitions = webSettingsApiHub.items
    override val keys get() = definitions.keys

    /**
     * Builds at most one wrapper per known key under the cache's monitor, so concurrent lookups
     * get the same instance. Unknown keys return null, and because getOrPut treats a stored null
     * as absent, they are looked up again on each call. A definition that is not a Preference
     * fails require and nothing is cached.
     */
    operator override fun get(key: String) = synchronized(preferenceCache) {

        preferenceCache.getOrPut(key) {
            (definitions[key])?.let { definition ->
                require(definition is WebUiNode.Preference<*, *>)
                @Suppress("UNCHECKED_CAST")
                WebSettingsApiPreferenceImpl(scope, definition as WebUiNode.Preference<Any?, Any?>)
            }
        }
    }

    /**
     * Initialized at construction, before any call to get can use it.
     */
    private val preferenceCache = mutableMapOf<String, WebSettingPreference?>()

    class WebSettingsApiPreferenceImpl(
        private val scope: CoroutineScope,
        private val definition: WebUiNode.Preference<Any?, Any?>
    ) : WebSettingPreference {
        override val type get() = definition.type

        // Re-expresses the hub's setter with values converted for the web page
        private val stateCache = ScopedFlowState(scope, definition.snapshotFlow().map { setter ->
            setter?.let { current ->
                runCatching { toValueEntry(current.value) }.getOrNull()?.let { entry ->
                    WebUiNode.TypedValue(entry, current.source?.let {
                        // A value from the page goes back through deserialize before the hub's
                        // action runs.
                        WebUiNode.TypedValue.ValueSource(provider = it.provider?.let { a ->
                            { fragment: BaseFragment<*>, value: Any? ->
                                effectOf(value)
                                    .mapEffect { raw -> definition.deserialize(raw) }
                                    .flatMap { raw -> a(fragment, raw) }
                            }
                        }, values = it.values?.flatMap { e ->
                            runCatching {
                                // An option whose value fails to convert is dropped; the other
                                // options are kept.
                                listOf(toValueEntry(e))
                            }.getOrElse { emptyList() }
                        })
                    }, definition.type)
                }
            }
        })

        // Null when the hub has no setter or its current value failed to convert.
        override fun getSetter() = stateCache.value

        override fun register(callback: (WebUiNode.TypedValue<Any?>?) -> Unit) = stateCache.register(callback)

        // Only a non-null value is serialized; title and text are copied unchanged, so a null
        // value stays null.
        private fun toValueEntry(e: WebUiNode.ValueWrapper<Any?>) =
            WebUiNode.ValueWrapper(
                value = e.value?.let { definition.serialize(it) },
                title = e.title,
                text = e.text
            )
    }
}
