/*
 * Connects a web view's JavaScript settings API to the Kotlin settings API. The page calls
 * register, set and unregister through the holder wrapping JsToKotlinBridge. Register subscribes
 * to a preference and pushes each snapshot back, tagged with the page's callback key. Set parses
 * the page's string, runs the preference's setter and responds with the outcome. Subscriptions
 * live in one map keyed by callback key, and attach and detach both dispose all of them.
 */
package app.settings2

import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import app.content2.ScopedLauncher
import app.flow2.FlowRegistration
import app.io.attempt
import app.io.effectTap
import app.io.flatMap
import app.io.toEffect
import app.types.DirectDI
import app.web.ItemModel
import app.webview3.BatchingExecutor
import app.webview3.JsBridgeComponent
import presentation.core.fragment.BaseFragment
import presentation.feature.talmeno.web.websettingapi.WebSettingsJsToKotlinApiHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import org.kodein.di.instance
import timber.log.Timber

class WebSettingsApiPlugin(
    private val fragment: BaseFragment<*>,
    webView: WebView,
    interCommunicator: BatchingExecutor,
    private val webSettingsApi: WebSettingsApi,
) : JsBridgeComponent {
    class PluginFactory(directDI: DirectDI) : JsBridgeComponent.Factory {
        /**
         * Prefixes the enum name of ItemModel.SETTINGS_API with MEDIABOX_.
         */
        override val name: String
            get() = "MEDIABOX_${ItemModel.SETTINGS_API.name}"

        private val webSettingsApiFactory = directDI.instance<WebSettingsApi.Factory>()

        override fun create(
            fragment: BaseFragment<*>,
            webView: WebView,
            interCommunicator: BatchingExecutor
        ) =
            WebSettingsApiPlugin(
                fragment,
                webView,
                interCommunicator,
                webSettingsApiFactory.create(fragment.lifecycleScope)
            )
    }

    var onSettingError: ((String) -> Unit)? = null

    private val callbacks = JsToKotlinBridge()
    private val webViewBridge = PreferenceBridgeScript(
        "webSettingsApi",
        webView,
        interCommunicator,
        WebSettingsJsToKotlinApiHolder(callbacks),
    ).apply {
        // Starts with no methods exposed; init then publishes every key the API defines.
        availableApiMethods = emptySet()
    }

    init {
        webViewBridge.availableApiMethods = webSettingsApi.keys
    }

    override fun attach() {
        // Iterates a copied list of the values, so disposing cannot disturb iteration of the map,
        // then drops all keys.
        callbacks.callbacks.values.toList().forEach { it.dispose() }
        callbacks.callbacks.clear()
    }

    override fun detach() {
        // Releases the subscriptions as attach does, then injects the API.
        attach()
        webViewBridge.enable()
    }

    inner class JsToKotlinBridge : SettingsRegistry {
        val callbacks = mutableMapOf<String, FlowRegistration>()

        /**
         * Reusing a callback key disposes its old subscription first. For an unknown preference
         * key the callback key stays unregistered and nothing is sent.
         */
        override fun register(callbackKey: String, preferenceKey: String) {
            unregister(callbackKey)

            callbacks[callbackKey] =
                (webSettingsApi[preferenceKey])?.register {

                    // Every emission, including a null snapshot, is forwarded under the same
                    // callback key.
                    webViewBridge.responseInvoke(
                        ResponseResult(
                            callbackKey = callbackKey,
                            data = it
                        )
                    )
                } ?: return
        }

        /**
         * Needs both a known preference and a provider in its current setter snapshot; otherwise
         * it only logs.
         */
        override fun set(callbackKey: String, preferenceKey: String, value: String) {
            val preference = webSettingsApi[preferenceKey]
            val action = preference?.getSetter()?.source?.provider

            if (preference != null && action != null) {
                // Parse the value from the page, apply it and report the outcome back on the main thread
                val setEffectTap = preference.type.parse(value).toEffect()
                    .flatMap { settingVal -> action(fragment, settingVal) }
                    .attempt()
                    .effectTap(Dispatchers.Main) { result ->
                        webViewBridge.respond(
                            callbackKey = callbackKey,
                            result = result.map { }
                        )
                    }

                // Runs in GlobalScope rather than the fragment's scope; the response sent to the
                // page carries the outcome only, because map { } drops the value.
                ScopedLauncher.launchProduction(
                    setEffectTap,
                    GlobalScope
                )
                return
            }

            // Timber applies this tag to the next log call only.
            Timber.tag("WebSettingsApiPlugin")
            Timber.e("Could not set preference '$preferenceKey' to '$value': the setter is null!")
        }

        override fun unregister(callbackKey: String) {
            // An unknown callback key is a no-op.
            callbacks.remove(callbackKey)?.dispose()
        }
    }
}
