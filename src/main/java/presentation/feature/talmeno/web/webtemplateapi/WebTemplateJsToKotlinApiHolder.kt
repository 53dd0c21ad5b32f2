/*
 * Lets WebView JavaScript register a callback key for a localization key, along with a quantity
 * and JSON-encoded positional and named arguments, and later unregister it. The wrapped
 * LocalizationJsApi does the work.
 */
package presentation.feature.talmeno.web.webtemplateapi

import app.webtemplate.LocalizationJsApi

import android.webkit.JavascriptInterface

import androidx.annotation.Keep

@Keep
internal class WebTemplateJsToKotlinApiHolder(
    private val listener: LocalizationJsApi
) : LocalizationJsApi {

    @JavascriptInterface
    override fun register(callbackKey: String, localizationKey: String, quantity: Int, positionalArgsJson: String, namedArgsJson: String) =
        listener.register(callbackKey, localizationKey, quantity, positionalArgsJson, namedArgsJson)

    @JavascriptInterface
    override fun unregister(callbackKey: String) = listener.unregister(callbackKey)
}
