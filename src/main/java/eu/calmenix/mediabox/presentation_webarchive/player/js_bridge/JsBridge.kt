/*
 * Receives callbacks from WebView page script and forwards each one to an optional listener. When
 * the listener is null, calls with no return value do nothing, and the two screenshot calls return
 * false. @Keep keeps the method names that scripts call. WebView calls these methods on its own
 * background thread, not the main thread.
 */
package eu.calmenix.mediabox.presentation_webarchive.player.js_bridge

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import app.webview.JsBridgeListener

@Keep
class JsBridge(var listener: JsBridgeListener? = null) : JsBridgeListener {

    @JavascriptInterface
    override fun onSaveUserScore(score: Double) {
        listener?.onSaveUserScore(score)
    }

    @JavascriptInterface
    override fun onResetUserScore() {
        listener?.onResetUserScore()
    }

    @JavascriptInterface
    override fun onSaveData(data: String) {
        listener?.onSaveData(data)
    }

    @JavascriptInterface
    override fun onLoadingFinished() {
        listener?.onLoadingFinished()
    }

    @JavascriptInterface
    override fun onContentFinished() {
        listener?.onContentFinished()
    }

    @JavascriptInterface
    override fun onSaveScreenshot(
        key: String,
        base64: String,
        mediaType: String
    ): Boolean {
        // This returns false both when there is no listener and when the listener returns false.
        return listener?.onSaveScreenshot(key, base64, mediaType) ?: false
    }

    @JavascriptInterface
    override fun onMakeScreenshot(key: String): Boolean {
        return listener?.onMakeScreenshot(key) ?: false
    }
}
