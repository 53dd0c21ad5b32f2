/*
 * Supplies the page-side script for a JsBridge2, defining window.MEDIABOX_ANALYTICS_API unless a
 * non-null object already sits there. Its trackEvent stringifies the event name and turns a plain
 * object or Map into a string-to-string JSON object. It turns an array into a JSON array of
 * strings, substituting {} or [] for any other argument.
 */
package prinera

import android.webkit.WebView
import app.webview3.BatchingExecutor
import app.webview3.JsBridge2

class PrineRaScript(
	name: String,
	webView: WebView,
	batchingExecutor: BatchingExecutor,
	scriptInterface: Any,
) : JsBridge2(name, webView, batchingExecutor, scriptInterface) {

	/**
	 * For example, trackEvent(7, {id: 5}, ['a', 1]) forwards '7', '{"id":"5"}' and '["a","1"]'.
	 */
	override fun getScript(): String = """
if (typeof window.MEDIABOX_ANALYTICS_API !== "object" || window.MEDIABOX_ANALYTICS_API === null) window.MEDIABOX_ANALYTICS_API = {
    apiVersion: '1.0',
    trackEvent: function(eventName, parameters, services) {
        eventName = "" + eventName;
        if (
            typeof parameters === 'object' &&
            !Array.isArray(parameters) &&
            parameters !== null
        ) {
            let entries;
            if (parameters instanceof Map) {
                entries = parameters;
            } else {
                entries = Object.entries(parameters);
            }

            let obj = {};
            for (const [key, value] of entries) {
                obj["" + key] = "" + value;
            }
            parameters = obj;
        } else parameters = {};
        parameters = JSON.stringify(parameters);
        if (Array.isArray(services)) {
            services = services.map(function (x) {
                return "" + x;
            });
        } else services = [];
        services = JSON.stringify(services);
        $interfaceName.trackEvent(eventName, parameters, services);
    }
};
        """.trimIndent()
}
