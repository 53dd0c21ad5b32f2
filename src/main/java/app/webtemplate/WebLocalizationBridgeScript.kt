/*
 * Supplies the JavaScript that defines the localization global object in the page. The object is
 * defined only if it is not already a non-null object, so running the script again keeps the
 * existing state. Its observe method turns the page's arguments into the strings that register
 * expects. It stores onChange under a random id and returns an object whose dispose method undoes
 * both sides.
 */
package app.webtemplate

import android.webkit.WebView
import app.webview3.JsBridge2

internal class WebLocalizationBridgeScript(
    name: String,
    view: WebView,
    javascriptExecutor: (String) -> Unit,
    kotlinToJsApiHolder: Any
) : JsBridge2(name, view, javascriptExecutor, kotlinToJsApiHolder) {


    /**
     * In observe, positional arguments become a JSON array of strings, or [] if they are not an
     * array. Named arguments, given as a plain object or a Map, become a JSON object with string
     * values, and anything else becomes {}. A numeric quantity is truncated by 0 | quantity, so
     * 2.7 becomes 2, while a non-number such as "3" becomes -1. If register throws, the stored
     * callback is deleted and observe returns null. _update records the text in state under its
     * key, then calls the callback stored under the event's id, if there is one.
     */
    override fun getScript(): String = """
if (typeof ${LocalizationApiGlobals.globalObjectName} !== "object" || ${LocalizationApiGlobals.globalObjectName} === null) ${LocalizationApiGlobals.globalObjectName} = {
    apiVersion: '1.0',
    state: {},
    observe: function (key, onChange, config) {
        config = config || {};
        let positionalArgs = config["positionalArgs"];
        if (Array.isArray(positionalArgs)) {
            positionalArgs = positionalArgs.map(function (x) {
                return "" + x;
            });
        } else positionalArgs = [];
        positionalArgs = JSON.stringify(positionalArgs);
        let namedArgs = config["namedArgs"];
        if (
            typeof namedArgs === 'object' &&
            !Array.isArray(namedArgs) &&
            namedArgs !== null
        ) {
            let entries;
            if (namedArgs instanceof Map) {
                entries = namedArgs;
            } else {
                entries = Object.entries(namedArgs);
            }

            let obj = {};
            for (const [key, value] of entries) {
                obj["" + key] = "" + value;
            }
            namedArgs = obj;
        } else namedArgs = {};
        namedArgs = JSON.stringify(namedArgs);
        let quantity = config["quantity"];
        if (typeof quantity === "number") {
            quantity = 0 | quantity;
        } else quantity = -1;
        const callbackKey = this._registerNativeCallback(function (text) {
            onChange(key, text);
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
                key,
                quantity,
                positionalArgs,
                namedArgs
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
        this.state[event.key] = event.text;
        this._onNativeCallback(event.callback, event.text);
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
