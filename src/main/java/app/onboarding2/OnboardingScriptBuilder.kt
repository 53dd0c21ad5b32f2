/*
 * Gives the JavaScript bridge a script that defines the window onboarding object and forwards its
 * call to the Kotlin interface.
 */
package app.onboarding2

import android.webkit.WebView
import app.webview3.JsBridge2

internal class OnboardingScriptBuilder(
  interfaceName: String,
  bridge: WebView,
  executeJs: (String) -> Unit,
  jsObject: Any
): JsBridge2(
  name = interfaceName,
  webView = bridge,
  executeJs = executeJs,
  bridge = jsObject,
) {
  /**
   * The object is assigned only when the path is missing, is not an object, or is null, so
   * reinjecting the script keeps an existing object.
   */
  override fun getScript(): String = """
    if (typeof ${OnboardingApiConstants.scriptObjectPath} !== "object" || ${OnboardingApiConstants.scriptObjectPath} === null) ${OnboardingApiConstants.scriptObjectPath} = {
        apiVersion: '1.0',
        setOnboardingSeen: function () {
            ${interfaceName}.setOnboardingSeen();
        }
    };
        """.trimIndent()
}
