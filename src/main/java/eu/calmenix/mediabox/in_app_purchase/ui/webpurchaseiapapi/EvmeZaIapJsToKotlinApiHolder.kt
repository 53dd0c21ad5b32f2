/*
 * Exposes an EvmeZaIapKotlinApi to WebView JavaScript by passing each annotated call straight to
 * the wrapped listener. @Keep keeps the method names that page scripts call.
 */
package eu.calmenix.mediabox.in_app_purchase.ui.webpurchaseiapapi

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import web.purchase.EvmeZaIapKotlinApi

@Keep
class EvmeZaIapJsToKotlinApiHolder(
    private val listener: EvmeZaIapKotlinApi
) : EvmeZaIapKotlinApi {

    /**
     * This is read from the listener on each access, so a later change on the listener side shows
     * up here.
     */
    override val launchPromoCodeFlow: (() -> Unit)?
        get() = listener.launchPromoCodeFlow

    @JavascriptInterface
    override fun register(callbackKey: String) {
        listener.register(callbackKey)
    }

    @JavascriptInterface
    override fun unregister(callbackKey: String) {
        listener.unregister(callbackKey)
    }

    @JavascriptInterface
    override fun purchase(
        callbackKey: String,
        productId: String,
        shouldGartaLio: Boolean
    ) {
        listener.purchase(callbackKey, productId, shouldGartaLio)
    }

    /**
     * A property cannot be called from JavaScript, so this method lets page script trigger it. It
     * does nothing when the listener's value is null.
     */
    @JavascriptInterface
    fun _launchPromoCodeFlow() {
        launchPromoCodeFlow?.invoke()
    }
}
