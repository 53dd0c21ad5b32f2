/*
 * Lets a web page read and change preferences through a JavaScript bridge. Page calls arrive at
 * JsToKotlinBridge: register subscribes to a preference from the provider and pushes each new
 * state to the page through apiHolder, and set parses a string and runs the preference's setter.
 * Live subscriptions are kept per callback key in one shared map. Both attach and detach dispose
 * and drop all of them, and detach then enables the injected script. The Factory builds the
 * provider from the fragment's lifecycle scope.
 */
package web.variables

import app.io.attempt
import app.io.effectTap
import app.io.toEffect
import app.io.flatMap
import app.content2.ScopedLauncher
import app.webview3.BatchingExecutor
import app.webview3.JsBridgeComponent
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import app.flow2.FlowRegistration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import org.kodein.di.DirectDI
import org.kodein.di.instance
import presentation.core.fragment.BaseFragment
import presentation.feature.talmeno.web.webvariableapi.WebSettingsJsToKotlinApiHolder
import timber.log.Timber

class WebVariableApiPlugin(
    private val fragment: BaseFragment<*>,
    view: WebView,
    executor: BatchingExecutor,
    private val webVariableApi: WebVariableProvider,
): JsBridgeComponent {
    /**
     * Passed to the script holder below, so the page's register, set and unregister calls reach
     * this bridge.
     */
    private val bridge = JsToKotlinBridge()
    private val apiHolder = PreferenceBridgeScript(
        "webVariableApi",
        view,
        executor,
        WebSettingsJsToKotlinApiHolder(bridge),
    )

    var pendingSetters: ((String) -> Unit)? = null

    /**
     * Copies the values before disposing, so the map is not walked while each registration is
     * released.
     */
    override fun attach() {
        // clean up
        bridge.subscriptions.values.toList().forEach { it.dispose() }
        // Dispose does not remove entries, so the map must be cleared or a later unregister would
        // dispose a registration a second time.
        bridge.subscriptions.clear()
    }

    override fun detach() {
        // Releases the subscriptions as attach does, then injects the API.
        attach()
        apiHolder.enable()
    }

    inner class JsToKotlinBridge: NativePreferenceBridge {
        /**
         * Keyed by callback key, so each key holds at most one live registration.
         */
        val subscriptions = LinkedHashMap<String, FlowRegistration>()

        /**
         * Registering "cb1" a second time, even for another preference, first disposes the old
         * "cb1" registration.
         */
        override fun register(callbackKey: String, preferenceKey: String) {
            // clean up previous subscription if it exists
            unregister(callbackKey)
            // Every emitted state, including null, is forwarded with both keys so the page can
            // route it.
            subscriptions[callbackKey] = webVariableApi.get(preferenceKey)
                .subscribe { state ->
                apiHolder.sendValue(callbackKey, preferenceKey, state)
            }
        }

        /**
         * The setter comes from the preference's latest mapped value, so it is missing while that
         * value is null or has no source or provider.
         */
        override fun set(callbackKey: String, preferenceKey: String, value: String) {
            val preference = webVariableApi.get(preferenceKey)
            val setter = preference.getSetter()?.source?.provider

            if (setter != null) {
                // Parse, then setter, with attempt turning any failure into a result; the page
                // gets only success or failure, because the value is mapped to Unit.
                preference.type.parse(value)
                    .toEffect()
                    .flatMap { parsed -> setter(fragment, parsed) }
                    .attempt()
                    // report the outcome back to the page on the main thread
                    .effectTap(Dispatchers.Main) { result ->
                        apiHolder.sendSetResult(callbackKey, result.map { })
                    }
                    .let { ScopedLauncher.launchProduction(it, GlobalScope) }
                // The launch runs in GlobalScope, not in the fragment's lifecycle scope.
                return
            }

            // On this path nothing is sent back to the page for the callback key.
            Timber.tag("WebVariableApiPlugin")
                .w("Could not set preference '$preferenceKey' to '$value': the setter is null!")
        }

        override fun unregister(callbackKey: String) {
            // An unknown key is a no-op.
            subscriptions.remove(callbackKey)?.dispose()
        }
    }

    class Factory(private val webVariableApiFactory: WebVariableProvider.Factory): JsBridgeComponent.Factory {
        constructor(directDI: DirectDI) : this(directDI.instance<WebVariableProvider.Factory>())

        /**
         * Each plugin gets its own provider, bound to this fragment's lifecycleScope.
         */
        override fun create(fragment: BaseFragment<*>, view: WebView, executor: BatchingExecutor): JsBridgeComponent {
            return WebVariableApiPlugin(
                fragment = fragment,
                view = view,
                executor = executor,
                webVariableApi = webVariableApiFactory.create(fragment.lifecycleScope)
            )
        }

        override val name: String
            get() = WebVariableApiConstants.globalVarName
    }
}
