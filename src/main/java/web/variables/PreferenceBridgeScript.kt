/*
 * Injects a JavaScript object into a WebView page and feeds it from Kotlin, so the page can
 * observe and set variables by key. The page's observe and set calls store a callback under a
 * random id in _bridge and pass that id to the native interface. Native code later answers through
 * sendValue or sendSetResult, which build a script string naming the same id. _update caches the
 * latest state per key before calling back. Both senders hand their script to evaluateIfEnabled
 * from the base class.
 */
package web.variables

import android.webkit.WebView
import app.settings2.WebSettingsJson.toJsonValue
import app.settings2.WebUiNode
import app.webview3.JsBridge2
import arrow.core.Either
import org.json.JSONObject

class PreferenceBridgeScript(
    interfaceName: String,
    bridge: WebView,
    executeJS: (String) -> Unit,
    nativeBridge: Any,
) : JsBridge2(interfaceName, bridge, executeJS, nativeBridge) {

    /** Hands a variable's state (null: no value) to the page's callback through _update. */
    fun sendValue(callbackKey: String, key: String, state: WebUiNode.TypedValue<Any?>?) = evaluateIfEnabled {
        // The state object carries the type name, the JSON form of the value and canSet, which is
        // true only when the value's source has a provider. A null state is sent as JSON null,
        // which observers receive as no value.
        val json = JSONObject().put("callback", callbackKey).put("key", key).put("state", state?.let {
            JSONObject().put("type", it.type.type).put("value", it.value.value.toJsonValue()).put("canSet", it.source?.provider != null)
        } ?: JSONObject.NULL)
        "${WebVariableApiConstants.windowApiGlobal}._update($json);"
    }

    /** Answers a set: the callback gets null, or the error's text. */
    fun sendSetResult(callbackKey: String, result: Either<Throwable, Unit>) = evaluateIfEnabled {
        // Success becomes the JS literal null, and a failure becomes the quoted text of the
        // throwable, so the callback's first argument is an error string.
        val error = result.fold({ JSONObject.quote(it.toString()) }, { "null" })
        "${WebVariableApiConstants.windowApiGlobal}._onNativeCallback(${JSONObject.quote(callbackKey)}, $error);"
    }

    /**
     * The object is created only when the global is missing or null, so injecting the script again
     * keeps existing state and callbacks. set removes its callback after the first answer, while
     * observe keeps its callback until dispose, which also unregisters natively. If the native
     * call throws, the callback is dropped and set returns false, while observe returns null.
     */
    override fun getScript(): String {
        return """
if (typeof ${WebVariableApiConstants.windowApiGlobal} !== "object" || ${WebVariableApiConstants.windowApiGlobal} === null) ${WebVariableApiConstants.windowApiGlobal} = {
    apiVersion: '1.0',
    state: {},
    set: function (key, value, onComplete) {
        const deleteNativeCallback = this._deleteNativeCallback.bind(this);
        let callbackKey;
        callbackKey = this._registerNativeCallback(function (...args) {
            if (typeof onComplete == "function") onComplete(...args);
            deleteNativeCallback(callbackKey);
        });
        if (!callbackKey) {
            return false;
        }
        
        try {
            const jValue = {
                value,
            };
            ${interfaceName}.set(
                callbackKey,
                key,
                JSON.stringify(jValue)
            );
        } catch (error) {
            deleteNativeCallback(callbackKey);
            return false;
        }
        return true;
    },
    observe: function (key, onChange) {
        const callbackKey = this._registerNativeCallback(function (preferenceState) {
            onChange(key, preferenceState);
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
                key
            );
        } catch (error) {
            deleteCallback();            
            return null;
        }
        return {
            type: "test",
            dispose: deleteCallbackAndUnregister
        };
    },
    _bridge: {},
    _update: function (event) {
        this.state[event.key] = event.state;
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
}
