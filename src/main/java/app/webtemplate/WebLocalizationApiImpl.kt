/*
 * Links a WebView page to localized text. The script calls register with a callback key, a
 * localization key, a quantity and JSON-encoded arguments. The Kotlin side builds a template node,
 * subscribes to its text flow, and sends each text back by evaluating _update on the shared global
 * object. Subscriptions are kept in a map keyed by the callback key, and both attach and detach
 * dispose all of them.
 */
package app.webtemplate

import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import app.flow2.FlowRegistration as CallbackHandle
import org.json.JSONArray
import org.json.JSONObject
import org.kodein.di.DirectDI
import org.kodein.di.instance
import presentation.core.fragment.BaseFragment
import presentation.feature.talmeno.web.webtemplateapi.WebTemplateJsToKotlinApiHolder
import app.webview3.BatchingExecutor
import app.webview3.JsBridgeComponent

internal class WebLocalizationApiImpl(
    fragment: BaseFragment<*>,
    view: WebView,
    javascriptExecutor: BatchingExecutor,
    private val webTemplateApi: WebTemplateApi
) : JsBridgeComponent {

    /**
     * The factory's create builds a WebTemplateApi tied to the fragment's lifecycleScope, so
     * template flows live within that scope.
     */
    class WebLocalizationApiFactoryImpl(directDI: DirectDI) : JsBridgeComponent.Factory {
        override val name: String
            get() = "MEDIABOX_LOCALIZATION_API"

        private val factory: WebTemplateApi.Factory = directDI.instance()

        override fun create(
            fragment: BaseFragment<*>,
            view: WebView,
            javascriptExecutor: BatchingExecutor
        ): JsBridgeComponent {

            val api = factory.create(fragment.lifecycleScope)

            return WebLocalizationApiImpl(fragment, view, javascriptExecutor, api)
        }
    }

    private val jsToKotlinApi = LocalizationJsApiImpl()

    /**
     * The bridge exposes jsToKotlinApi to the page and is also used to evaluate the _update calls.
     */
    private val bridge =
        WebLocalizationBridgeScript("webLocalizationApi", view, javascriptExecutor, WebTemplateJsToKotlinApiHolder(jsToKotlinApi))

    override fun attach() {
        unsubscribeAllResultCallbacks()
    }

    override fun detach() {
        unsubscribeAllResultCallbacks()
        bridge.enable()
    }
    var onResult: ((s: String) -> Unit)? = null
    inner class LocalizationJsApiImpl : LocalizationJsApi {
        /**
         * map: callbackKey to subscription
         */
        val callbacks = linkedMapOf<String, CallbackHandle>()

        override fun register(
            callbackKey: String,
            localizationKey: String,
            quantity: Int,
            positionalArgsJson: String,
            namedArgsJson: String
        ) {


            // Unregistering first means that a repeated callback key replaces its old subscription
            // instead of leaving two active.
            unregister(callbackKey)


            // The script sends -1 when no numeric quantity is given, and any negative value
            // becomes null here. For example, -1 becomes null and 3 stays 3.
            val q = quantity.takeIf { it >= 0 }

            // Any failure while parsing or reading the array gives an empty list rather than a
            // partial one.
            val pArgs: List<String> =
                runCatching {

                    JSONArray(positionalArgsJson).run {

                        List(length()) { getString(it) }
                    }

                }.getOrNull().orEmpty()

            // Invalid JSON or a failing value read gives an empty map, in the same way as for the
            // positional arguments.
            val nArgs: Map<String, String> =
                try {

                    JSONObject(namedArgsJson).run {

                        keys().asSequence().associateWith { getString(it) }
                    }
                }

                catch (e: Throwable) {
                    emptyMap()
                }

            val node = webTemplateApi.createNode(localizationKey, q, pArgs, nArgs)
            // Each emitted text becomes a JSON event with callback, key and text. JSONObject
            // escapes the values before they are inserted into the script.
            val disposable = node.flow.register { text ->
                val event = JSONObject()
                    .put("callback", callbackKey)
                    .put("key", localizationKey)
                    .put("text", text)
                bridge.evaluateIfEnabled { "${LocalizationApiGlobals.globalObjectName}._update($event);" }
            }
            // The handle is stored under the callback key, so unregister and
            // unsubscribeAllResultCallbacks can dispose it later.
            callbacks[callbackKey] = disposable



        }

        override fun unregister(callbackKey: String) {
            // An unknown key removes nothing and calls nothing.
            callbacks.remove(callbackKey)?.dispose()
        }
    }

    private fun unsubscribeAllResultCallbacks() {
        jsToKotlinApi.callbacks.run {

            // Disposing goes through a copy of the values, so the map is not iterated while the
            // handles are disposed, and it is cleared afterwards.
            values.toList().forEach(CallbackHandle::dispose)
            clear()
        }
    }
}
