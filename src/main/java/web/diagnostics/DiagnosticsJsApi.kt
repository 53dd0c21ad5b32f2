package web.diagnostics

import android.webkit.WebView
import app.webview3.BatchingExecutor
import app.webview3.JsBridge2
import presentation.feature.talmeno.web.webdiagnosticsapi.WebDiagnosticsJsToKotlinApiHolder

/**
 * The page side of [WebDiagnostics]: injects [DiagnosticsConstants.JS_BRIDGE_NAME], whose `observe(onChange)` registers
 * a callback key with the native [CallbackRegistry] (and `dispose` unregisters it); each diagnostics report (JSON text)
 * reaches the page's callback through [invokeCallback]. Written in the form of the other web APIs' scripts.
 */
internal class DiagnosticsJsApi(
    view: WebView,
    executor: BatchingExecutor,
    registry: CallbackRegistry,
) : JsBridge2("webDiagnosticsApi", view, executor, WebDiagnosticsJsToKotlinApiHolder(registry)) {

    /** Hands [payload] (a JSON object's text) to the page callback registered under [callbackKey]. */
    fun invokeCallback(callbackKey: String, payload: String) = evaluateIfEnabled {
        "${DiagnosticsConstants.JS_BRIDGE_NAME}._onNativeCallback(\"$callbackKey\", $payload);"
    }

    override fun getScript(): String = """
if (typeof ${DiagnosticsConstants.JS_BRIDGE_NAME} !== "object" || ${DiagnosticsConstants.JS_BRIDGE_NAME} === null) ${DiagnosticsConstants.JS_BRIDGE_NAME} = {
    apiVersion: '1.0',
    observe: function (onChange) {
        if (typeof onChange != "function") return null;
        const callbackKey = this._uuidv4();
        this._bridge[callbackKey] = onChange;
        const deleteCallback = this._deleteNativeCallback.bind(this, callbackKey);
        try {
            $interfaceName.register(callbackKey);
        } catch (error) {
            deleteCallback();
            return null;
        }
        return {
            dispose: function () {
                $interfaceName.unregister(callbackKey);
                deleteCallback();
            }
        };
    },
    _bridge: {},
    _onNativeCallback: function (callbackKey, ...args) {
        const callback = this._bridge[callbackKey];
        if (typeof callback == "function") callback(...args);
    },
    _deleteNativeCallback: function (id) {
        delete this._bridge[id];
    },
    _uuidv4: function () {
        return ([1e7] + -1e3 + -4e3 + -8e3 + -1e11).replace(/[018]/g, c =>
            (c ^ crypto.getRandomValues(new Uint8Array(1))[0] & 15 >> c / 4).toString(16)
        );
    }
};
        """.trimIndent()
}
