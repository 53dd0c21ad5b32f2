/*
 * Supplies the JavaScript that builds the page-side account object. signUp, logIn and logOut each
 * register a one-shot callback under a random key, then call the native interface method of the
 * same name with that key as the first argument. observe registers a lasting callback and asks
 * native code to push state changes for it. Replies arrive through _update, which stores the
 * latest state and passes it to the callback whose key matches in _bridge.
 */
package app.evmeza

import android.webkit.WebView
import app.webview3.JsBridge2

/**
 * Adds only the script; the interface name, web view, executor and context are passed straight to
 * JsBridge2.
 */
internal class EvmeZaAccountJsApi(
    interfaceName: String,
    webView: WebView,
    batchingExecutor: (String) -> Unit,
    context: Any
) : JsBridge2(interfaceName, webView, batchingExecutor, context) {

    /**
     * The object is created only when the global named by PurchaseApiConstants is not already a
     * non-null object, so an earlier instance keeps its callbacks if the script runs again. Kotlin
     * fills in $interfaceName when it builds the string, naming the native object. signUp keeps
     * autoLogin true unless config sets it to false, and turns non-string country, currency or
     * locale, or an empty or non-array supportedCurrencies, into null. If the native call throws,
     * the key is deleted and the call returns false, or observe returns null.
     */
    override fun getScript() = """
if (typeof ${PurchaseApiConstants.accountApiName} !== "object" || ${PurchaseApiConstants.accountApiName} === null) ${PurchaseApiConstants.accountApiName} = {
    apiVersion: '1.0',
    state: {},
    signUp: function (username, password, onComplete, config) {
        config = config || {};
        let autoLogin = config["autoLogin"] !== false;
        let country = config["country"];
        if (typeof country === 'string' || country instanceof String) {
        } else country = null;
        let currency = config["currency"];
        if (typeof currency === 'string' || currency instanceof String) {
        } else currency = null;
        let supportedCurrencies = config["supportedCurrencies"];
        if (supportedCurrencies instanceof Array && supportedCurrencies.length > 0) {
        } else supportedCurrencies = null;
        let locale = config["locale"];
        if (typeof locale === 'string' || locale instanceof String) {
        } else locale = null;
        return this._invokeNativeFunction("signUp", onComplete, username, password, autoLogin, country, currency, supportedCurrencies, locale);
    },
    logIn: function (username, password, onComplete) {
        return this._invokeNativeFunction("logIn", onComplete, username, password);
    },
    logOut: function (onComplete) {
        return this._invokeNativeFunction("logOut", onComplete);
    },
    _invokeNativeFunction: function (functionName, onComplete, ...args) {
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
            $interfaceName[functionName](
                callbackKey,
                ...args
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
}
