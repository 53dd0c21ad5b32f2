/*
 * Registers the bridge object with the web view under a name made unique by a random suffix.
 * Scripts run only after enable, which first runs the subclass script.
 */
package app.webview3

import android.annotation.SuppressLint
import android.webkit.WebView
import java.util.UUID

@SuppressLint("JavascriptInterface")
public abstract class JsBridge2(
        name: String,
        webView: WebView,
        private val executeJs: (js: String) -> Unit,
        private val bridge: Any
) {

  // Random suffix with all non-word characters removed
  public val interfaceName: String = "${name}_${UUID.randomUUID().toString().replace("\\W*".toRegex(), "")}"
  private var enabled = false

  /**
   * Until enable is called, the script lambda is not even invoked.
   */
  public fun evaluateIfEnabled(script: () -> String) {
    if (enabled) {
      executeJs(script())
    }
  }

  /**
   * Runs after interfaceName is assigned, since initializers run in declaration order.
   */
  init {
    webView.addJavascriptInterface(bridge, interfaceName)
  }

  public fun enable() {
    enabled = true
    executeJs(this.getScript())
  }

  protected abstract fun getScript(): String

}
