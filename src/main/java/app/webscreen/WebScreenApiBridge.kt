/*
 * Plugs a JavaScript interface named webScreenApi into a WebView's bridge system. The factory
 * builds one bridge per WebView and passes its MediaBoxCallbacks into a
 * WebScreenJsToKotlinApiHolder, which the base bridge receives as the object that page script
 * calls.
 */
package app.webscreen

import android.content.Context
import android.webkit.WebView
import app.webview3.BatchingExecutor
import app.webview3.JsBridgeComponent
import presentation.core.fragment.BaseFragment
import presentation.feature.talmeno.web.webscreenapi.WebScreenJsToKotlinApiHolder

class WebScreenApiBridge(
    view: WebView,
    executor: BatchingExecutor,
    callbacks: MediaBoxCallbacks,
) : JsBridgeComponent {

    /**
     * The executor is passed where a (String) -> Unit is expected, so BatchingExecutor must be
     * usable as that JS-running function.
     */
    private val bridge = WebScreenBridgeBase(
        interfaceName = "webScreenApi",
        view = view,
        executeJs = executor,
        api = WebScreenJsToKotlinApiHolder(callbacks)
    )

    var scriptCallback: ((String) -> Unit)? = null

    override fun attach() {
    }

    override fun detach() {
        bridge.enable()
    }

    class WebScreenApiBridgeFactory(
        context: Context,
        private val api: MediaBoxCallbacks,
    ) : JsBridgeComponent.Factory {
        override val name: String?
            get() = null

        override fun create(fragment: BaseFragment<*>, view: WebView, executor: BatchingExecutor): JsBridgeComponent {
            return WebScreenApiBridge(view, executor, api)
        }
    }
}
