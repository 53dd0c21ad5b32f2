/*
 * Supplies JavaScript that defines the page-side purchase status object only when the global is
 * not already an object, so running the script again keeps the existing state and callbacks. Page
 * calls store a function in _bridge under a random key and pass that key to the native interface.
 * Native code answers later by calling _onNativeCallback or _update with the same key. One-shot
 * callbacks delete themselves after running, while observe callbacks stay until dispose removes
 * them.
 */
package purchasestatus

import android.webkit.WebView
import app.webview3.JsBridge2

// Declares the page-side API object that forwards its calls to the native interface.
internal class PurchaseStatusScript(
    interfaceName: String,
    view: WebView,
    jsExecutor: (String) -> Unit,
    bridge: Any,
) : JsBridge2(
    name = interfaceName,
    webView = view,
    executeJs = jsExecutor,
    bridge = bridge,
) {

    /**
     * The interface name is spliced into the script, so it must equal the name the native bridge
     * object is exposed under. _invokeNativeFunction returns false when onComplete is not a
     * function or when the native call throws, and in the second case it also removes the stored
     * callback. observe returns null in the same cases. Otherwise it returns an object whose
     * dispose unregisters the key natively before deleting it locally.
     */
    override fun getScript() = """
if (typeof ${JsBridgeNames.PURCHASE_STATUS_API} !== "object" || ${JsBridgeNames.PURCHASE_STATUS_API} === null) ${JsBridgeNames.PURCHASE_STATUS_API} = {
    apiVersion: '1.0',
    state: {},
    manageAccount: function (key, onComplete) {
        return this._invokeNativeFunction("manageAccount", onComplete, key);
    },
    logOut: function (key, onComplete) {
        return this._invokeNativeFunction("logOut", onComplete, key);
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
