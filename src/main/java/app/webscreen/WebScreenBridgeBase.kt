/*
 * Supplies the script that defines window.MEDIABOX in the page and forwards its calls to the
 * native object registered under interfaceName.
 */
package app.webscreen

import android.webkit.WebView
import app.webview3.JsBridge2

class WebScreenBridgeBase(
    interfaceName: String,
    view: WebView,
    executeJs: (String) -> Unit,
    api: Any,
) : JsBridge2(interfaceName, view, executeJs, api) {

    override fun getScript(): String {
        val n = interfaceName
        // The object is created only when MEDIABOX is absent or null, so running the script again
        // keeps an existing one; onLoadingFinished clears waitsForLoadingFinishedMessage before it
        // notifies native code.
        return """
if (typeof window.MEDIABOX !== "object" || window.MEDIABOX === null) window.MEDIABOX = {
    apiVersion: '1.0',
    supportsLocalVideoPlayback: true,
    waitsForLoadingFinishedMessage: true,
    onLoadingFinished: function() {
        this.waitsForLoadingFinishedMessage = false;
        $n.onLoadingFinished();
    },
    onContentFinished: function() {
        $n.onContentFinished();
    },
    setCloseButtonVisible: function(isVisible) {
        $n.setCloseButtonVisible(isVisible);
    }
};
        """.trimIndent()
    }
}
