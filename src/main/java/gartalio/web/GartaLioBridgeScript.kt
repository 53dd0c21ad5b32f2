package gartalio.web

import android.webkit.WebView
import app.webview3.JsBridge2

/**
 * Defines the parental gate API object at GartaLioConstants.apiObjectName. The opening guard
 * keeps an existing non-null object, so injecting the script again keeps callbacks already stored
 * in _bridge. show returns null when onResult is not a function or the native register call
 * throws. Otherwise it returns an object whose dispose unregisters natively and then deletes the
 * stored callback.
 */
internal class GartaLioBridgeScript(interfaceName: String, view: WebView, executeJs: (String) -> Unit, apiHolder: Any) : JsBridge2(interfaceName, view, executeJs, apiHolder) {
    override fun getScript(): String =
        """
if (typeof ${GartaLioConstants.apiObjectName} !== "object" || ${GartaLioConstants.apiObjectName} === null) ${GartaLioConstants.apiObjectName} = {
    apiVersion: '1.0',
    show: function (onResult) {
            const callbackKey = this._registerNativeCallback(function (success) {
            onResult(success);
        });
        if (!callbackKey) {
            return null;
        }

        const deleteCallback = this._deleteNativeCallback.bind(this, callbackKey);
        const deleteCallbackAndUnregister = function () {
            ${interfaceName}.unregister(callbackKey);
            deleteCallback();
        };
        try {
            ${interfaceName}.register(
                callbackKey,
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
        this._onNativeCallback(event.callback, event.result);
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
