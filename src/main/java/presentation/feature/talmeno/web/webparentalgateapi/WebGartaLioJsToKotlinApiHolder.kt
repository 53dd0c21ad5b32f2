/*
 * Lets WebView JavaScript register and unregister callback keys with the wrapped CallbackRegistry.
 * @Keep stops shrinking from renaming methods that scripts call by name.
 */
package presentation.feature.talmeno.web.webparentalgateapi

import gartalio.web.CallbackRegistry

import android.webkit.JavascriptInterface

import androidx.annotation.Keep

@Keep
internal class WebGartaLioJsToKotlinApiHolder(
    private val listener: CallbackRegistry
) : CallbackRegistry {

    @JavascriptInterface
    override fun register(callbackKey: String) = listener.register(callbackKey)

    @JavascriptInterface
    override fun unregister(callbackKey: String) = listener.unregister(callbackKey)
}
