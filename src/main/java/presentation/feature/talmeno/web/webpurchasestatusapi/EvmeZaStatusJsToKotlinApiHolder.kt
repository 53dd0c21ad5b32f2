/*
 * Exposes log out, account management and callback registration to WebView JavaScript, and
 * forwards each call with its keys unchanged to the wrapped PurchaseStatusCallbacks.
 */
package presentation.feature.talmeno.web.webpurchasestatusapi

import purchasestatus.PurchaseStatusCallbacks

import android.webkit.JavascriptInterface

import androidx.annotation.Keep

@Keep
class EvmeZaStatusJsToKotlinApiHolder(
    private val listener: PurchaseStatusCallbacks
) : PurchaseStatusCallbacks {

    /**
     * Bridge calls arrive on a WebView background thread, so the listener must not assume the main
     * thread.
     */
    @JavascriptInterface
    override fun logOut(callbackKey: String, accountKey: String) = listener.logOut(callbackKey, accountKey)

    @JavascriptInterface
    override fun manageAccount(callbackKey: String, accountKey: String) = listener.manageAccount(callbackKey, accountKey)

    @JavascriptInterface
    override fun register(callbackKey: String) = listener.register(callbackKey)

    @JavascriptInterface
    override fun unregister(callbackKey: String) = listener.unregister(callbackKey)
}
