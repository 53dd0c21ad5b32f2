/*
 * Exposes account actions to JavaScript running in a WebView. Each method carries
 * @JavascriptInterface and passes its arguments unchanged to listener. The class is itself an
 * AccountApi, so it can stand wherever listener could. @Keep stops code shrinking from removing or
 * renaming it, which matters because the bridge finds these methods by name.
 */
package pelvorix.ecommerce.ui.webpurchaseaccountapi

import app.evmeza.AccountApi
import android.webkit.JavascriptInterface
import androidx.annotation.Keep

@Keep
class EvmeZaAccountJsToKotlinApiHolder(
    private val listener: AccountApi
) : AccountApi {

    @JavascriptInterface
    override fun logIn(callbackKey: String, username: String, password: String) {
        // Calls from the page arrive on the WebView's bridge thread rather than the main thread,
        // so listener runs on that thread too.
        listener.logIn(callbackKey, username, password)
    }

    @JavascriptInterface
    override fun logOut(callbackKey: String) {
        listener.logOut(callbackKey)
    }

    @JavascriptInterface
    override fun register(callbackKey: String) {
        listener.register(callbackKey)
    }

    @JavascriptInterface
    override fun signUp(callbackKey: String, username: String, password: String) {
        listener.signUp(callbackKey, username, password)
    }

    @JavascriptInterface
    override fun unregister(callbackKey: String) {
        listener.unregister(callbackKey)
    }

    @JavascriptInterface
    override fun signUp(
        callbackKey: String,
        username: String,
        password: String,
        autoLogin: Boolean
    ) {
        listener.signUp(callbackKey, username, password, autoLogin)
    }

    @JavascriptInterface
    override fun signUp(
        callbackKey: String,
        username: String,
        password: String,
        autoLogin: Boolean,
        country: String?,
        currency: String?,
        currencies: Array<out String>?,
        locale: String?
    ) {
        // The four trailing values may be null and are forwarded exactly as received.
        listener.signUp(
            callbackKey,
            username,
            password,
            autoLogin,
            country,
            currency,
            currencies,
            locale
        )
    }

}
