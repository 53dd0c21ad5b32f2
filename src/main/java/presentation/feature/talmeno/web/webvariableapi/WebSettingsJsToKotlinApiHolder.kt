/*
 * Has the same register, set and unregister shape as the settings holder, but forwards to a
 * NativePreferenceBridge. All values cross the bridge as strings, and the methods run on the
 * WebView bridge thread.
 */
package presentation.feature.talmeno.web.webvariableapi

import android.webkit.JavascriptInterface

import androidx.annotation.Keep

import web.variables.NativePreferenceBridge

@Keep
class WebSettingsJsToKotlinApiHolder(
    private val listener: NativePreferenceBridge
) : NativePreferenceBridge {

    @JavascriptInterface
    override fun register(callbackKey: String, preferenceKey: String) = listener.register(callbackKey, preferenceKey)

    @JavascriptInterface
    override fun set(callbackKey: String, preferenceKey: String, value: String) = listener.set(callbackKey, preferenceKey, value)

    @JavascriptInterface
    override fun unregister(callbackKey: String) = listener.unregister(callbackKey)
}
