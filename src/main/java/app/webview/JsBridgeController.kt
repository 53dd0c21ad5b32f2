/*
 * Drives a WebView page from Kotlin. The constructor registers a JsBridge object as
 * __android_bridge, and all script sent to the page goes through evaluateJs, which wraps it in a
 * javascript: URL. The savedData setter and callBridgeFunction send script only while enabled is
 * true, so set it before expecting the page to change. The other flags and values are plain state
 * kept for callers.
 */
package app.webview

import android.webkit.WebView
import app.model.Point2d
import eu.calmenix.mediabox.presentation_webarchive.player.js_bridge.JsBridge

class JsBridgeController(
    val webView: WebView,
) {
    var enabled = false

    val jsBridge = JsBridge()

    var screenSize: Point2d<Float> = Point2d(1f, 1f)

    var userScore: Double? = null

    var lastSaveKey: String? = null

    var gameLoaded = false

    var loadingFinished = false

    var contentFinished = false

    var bridgeReady = true

    var savedData: String? = null
        set(value) {
            field = value
            if (enabled) {
                // If savedData is null or blank, the page receives an empty object {}.
                val js = """
            if (window.MEDIABOX) {
                window.MEDIABOX.saveDataEntries = ${value?.takeIf { it.isNotBlank() } ?: "{}"};
            }
            """.trimIndent()
                evaluateJs(js)
            }
        }

    // Calls window.MEDIABOX.<functionName>(args) on the page if that function exists.
    fun callBridgeFunction(functionName: String, vararg args: Any?) {
        if (enabled) {
            // The arguments are joined by their toString with ", ". For example, args 1 and 2.5
            // produce f(1, 2.5).
            val js = """
            if (window.MEDIABOX && window.MEDIABOX.$functionName) {
                window.MEDIABOX.$functionName(${args.joinToString()});
            }
            """.trimIndent()
            evaluateJs(js)
        }
    }

    init {
        webView.addJavascriptInterface(jsBridge, "__android_bridge")
    }

    fun evaluateJs(js: String) {
        val script = "javascript:(function () { $js })()"
        webView.loadUrl(script)
    }

    companion object {
        @JvmStatic
        fun toScreenSizeJson(value: Point2d<Float>): String {
            // Builds a JavaScript object literal with unquoted keys. For example, Point2d(320f,
            // 480f) gives { width: 320.0, height: 480.0 }.
            return """
    {
        width: ${value.x},
        height: ${value.y}
    }
        """.trimIndent()
        }
    }
}
