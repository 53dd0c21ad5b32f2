/*
 * Exposes the diagnostics API to a WebView. JavaScript registers callback keys through the
 * registry, and each key gets its own registration on the scoped diagnostics bridge, whose string
 * payloads go back to the page through invokeCallback. Registrations live in an insertion-ordered
 * map. Both attach and detach dispose all of them, and detach then enables the injected API.
 */
package web.diagnostics

import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import app.webview3.BatchingExecutor
import app.webview3.JsBridgeComponent
import app.flow2.FlowRegistration
import org.kodein.di.DirectDI
import org.kodein.di.instance
import presentation.core.fragment.BaseFragment

internal class WebDiagnostics(
	fragment: BaseFragment<*>,
	webview: WebView,
	executor: BatchingExecutor,
	private val webDiagnosticsApi: DiagnosticsBridgeFactory,
) : JsBridgeComponent {

	private var messageListener: ((String) -> Unit)? = null

	private val callbackRegistry = CallbackRegistryImpl()

	private val webBridge = DiagnosticsJsApi(webview, executor, callbackRegistry)

	override fun attach() {
		// Iterates a copy, so the map itself is not walked while the registrations are disposed.
		callbackRegistry.callbacks.values.toList().forEach(FlowRegistration::dispose)
		callbackRegistry.callbacks.clear()
	}

	override fun detach() {
		// Releases the registrations as attach does, then injects the API.
		attach()
		webBridge.enable()
	}

	class WebDiagnosticsProvider(directDI: DirectDI) : JsBridgeComponent.Factory {

		private val diagnosticsApi: DiagnosticsBridgeFactory.ScopedBridgeFactory = directDI.instance()

		override val name: String
			get() = "MEDIABOX_DIAGNOSTICS_API"

		override fun create(
			fragment: BaseFragment<*>,
			webView: WebView,
			executor: BatchingExecutor,
		): JsBridgeComponent {
			return WebDiagnostics(
				fragment = fragment,
				webview = webView,
				executor = executor,
				webDiagnosticsApi = diagnosticsApi.createScopedBridge(fragment.lifecycleScope),
			)
		}
	}

	inner class CallbackRegistryImpl : CallbackRegistry {
		val callbacks = LinkedHashMap<String, FlowRegistration>()

		/**
		 * Registering the same key twice disposes the old registration first, so each key holds
		 * only one registration.
		 */
		override fun register(callbackKey: String) {
			unregister(callbackKey)
			val handle = webDiagnosticsApi.createBridge { payload -> webBridge.invokeCallback(callbackKey, payload) }
			callbacks[callbackKey] = handle
		}

		override fun unregister(callbackKey: String) {
			callbacks.remove(callbackKey)?.dispose()
		}
	}
}
