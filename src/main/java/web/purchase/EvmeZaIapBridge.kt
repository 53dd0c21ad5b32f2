/*
 * Builds the page-side purchase object and carries native results back to it. A page call to
 * purchase or observe stores a JavaScript function in _bridge under a random key and passes only
 * that key to the native interface. Native code later answers by evaluating script that calls
 * _onNativeCallback or _update with the same key. A key that was deleted or never stored finds no
 * function, so the answer is dropped.
 */
package web.purchase

import android.webkit.WebView

import app.webview3.BatchingExecutor
import app.webview3.JsBridge2

import eu.calmenix.mediabox.in_app_purchase.ui.webpurchaseiapapi.EvmeZaIapJsToKotlinApiHolder

import arrow.core.Either
import org.json.JSONObject

import web.purchase.EvmeZaIapGlobals.globalName

/**
 * Exposes the purchase API to page script under evmeZaIapApi. Calls from the page are routed
 * through the holder built from callbackRegistry.
 */
internal class EvmeZaIapBridge(
    view: WebView,
    batching: BatchingExecutor,
    private val callbackRegistry: EvmeZaIapPlugin.CallbackRegistry
) : JsBridge2(
    "evmeZaIapApi",
    view,
    batching,
    EvmeZaIapJsToKotlinApiHolder(callbackRegistry)
) {
    /**
     * The same registry, seen through EvmeZaIapKotlinApi. getScript adds a launchPromoCodeFlow
     * member to the page object only when this property is non-null, so page code can test for the
     * member before calling it.
     */
    private val api: EvmeZaIapKotlinApi = callbackRegistry

    /**
     * The object is created only when the global is not already a non-null object, so running the
     * script again keeps the existing state and stored callbacks. purchase keeps its callback for
     * a single answer and deletes it after calling onComplete. It sends shouldGartaLio as true
     * unless config.isParentalGated is exactly false. purchase returns false and observe returns
     * null if the native call throws, after the key is deleted. dispose unregisters natively, then
     * deletes the key.
     */
    override fun getScript() = """
if (typeof $globalName !== "object" || $globalName === null) $globalName = {
    apiVersion: '1.1',
    state: {},
    purchase: function (id, onComplete, config) {
        config = config || {};
        const shouldGartaLio = config["isParentalGated"] !== false;
        const deleteNativeCallback = this._deleteNativeCallback.bind(this);
        let callbackKey;
        callbackKey = this._registerNativeCallback(function (...args) {
            onComplete(...args);
            deleteNativeCallback(callbackKey);
        });
        if (!callbackKey) {
            return false;
        }
        
        try {
            $interfaceName.purchase(
                callbackKey,
                id,
                shouldGartaLio
            );
        } catch (error) {
            deleteNativeCallback(callbackKey);
            return false;
        }
        return true;
    },
    observe: function (onChange) {
        const callbackKey = this._registerNativeCallback(function (...args) {
            onChange(...args);
        });
        if (!callbackKey) {
            return null;
        }

        const deleteCallback = this._deleteNativeCallback.bind(this, callbackKey);    
        const deleteCallbackAndUnregister = function () {
            $interfaceName.unregister(callbackKey);
            deleteCallback();
        };
        try {
            $interfaceName.register(
                callbackKey
            );
        } catch (error) {
            deleteCallback();
            return null;
        }
        return {
            dispose: deleteCallbackAndUnregister
        };
    },
    ${
        if (api.launchPromoCodeFlow != null)
            """
    launchPromoCodeFlow: function () {
        ${interfaceName}._launchPromoCodeFlow();
    },
                """.trimIndent()
        else ""
    }
    _bridge: {},
    _update: function (event) {
        this.state = event.state;
        this._onNativeCallback(event.callback, event.state);
    },
    _onNativeCallback: function (callbackKey, ...args) {
        const callback = this._bridge[callbackKey];
        if (typeof callback == "function") callback(...args);
    },
    _registerNativeCallback: function (callback) {
        if (typeof callback == "function") {
            const id = this._uuidv4();
            this._bridge[id] = callback;
            return id;
        }

        return null;
    },
    _deleteNativeCallback: function (id) {
        delete this._bridge[id];
    },
    _uuidv4: function () {
        return ([1e7] + -1e3 + -4e3 + -8e3 + -1e11).replace(/[018]/g, c =>
            (c ^ crypto.getRandomValues(new Uint8Array(1))[0] & 15 >> c / 4).toString(16)
        );
    }
};
        """.trimIndent()

    /** Hands a store state (or its load failure) to the page's callback under [callbackKey], through the global's _update. */
    fun notifyLoadResult(callbackKey: String, result: Either<Throwable, EvmeZaIapStatusState?>) =
        evaluateIfEnabled(JsCallbackInvoker(result, callbackRegistry.gateway, callbackKey))

    /** Answers a purchase call: its page callback (registered under [callbackKey]) gets true or false. */
    fun notifyPurchaseResult(callbackKey: String, success: Boolean) =
        evaluateIfEnabled { "$globalName._onNativeCallback(${JSONObject.quote(callbackKey)}, $success);" }

    companion object {
        /**
         * Writes period as java.time.Period's ISO-8601 text; for example, one month gives "P1M". A
         * null currency leaves out the currency key, because JSONObject.put removes a key whose
         * value is null.
         */
        fun rawPriceToJson(rawPrice: EvmeZaIapStatusState.Product.RawPrice): JSONObject {
            val json = JSONObject()
            json.put("price", rawPrice.price)
            json.put("priceFormatted", rawPrice.priceFormatted)
            json.put("period", rawPrice.period.toString())
            json.put("currency", rawPrice.currency)
            return json
        }
    }
}
