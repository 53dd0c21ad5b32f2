/*
 * Exposes preference calls to WebView JavaScript: a callback key is registered per preference key,
 * string values are set and keys unregistered, and each call is forwarded unchanged to the wrapped
 * SettingsRegistry.
 */
package presentation.feature.talmeno.web.websettingapi

import app.settings2.SettingsRegistry

import android.webkit.JavascriptInterface

import androidx.annotation.Keep

@Keep
class WebSettingsJsToKotlinApiHolder(
    private val listener: SettingsRegistry
) : SettingsRegistry {

    @JavascriptInterface
    override fun register(callbackKey: String, preferenceKey: String) = listener.register(callbackKey, preferenceKey)

    @JavascriptInterface
    override fun set(callbackKey: String, preferenceKey: String, value: String) = listener.set(callbackKey, preferenceKey, value)

    @JavascriptInterface
    override fun unregister(callbackKey: String) = listener.unregister(callbackKey)
}
