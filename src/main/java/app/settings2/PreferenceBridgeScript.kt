/*
 * Bridges native setting preferences to a WebView page. getScript defines a global JavaScript
 * object whose set and observe calls reach the named native interface, and the two Kotlin methods
 * push answers back into that object. Each JavaScript call registers a callback under a random key
 * in _bridge. Native code answers by that key, through _update for state changes and
 * _onNativeCallback for set results. Both pushes go through evaluateIfEnabled.
 */
package app.settings2

import android.webkit.WebView
import app.settings2.SettingsApiGlobals.apiGlobalName
import app.settings2.WebSettingsJson.toJsonValue
import app.webview3.JsBridge2
import arrow.core.Either
import org.json.JSONArray
import org.json.JSONObject

internal class PreferenceBridgeScript(
    interfaceName: String,
    bridge: WebView,
    handler: (String) -> Unit,
    scope: Any
) : JsBridge2(interfaceName, bridge, handler, scope) {

    /**
     * This must be assigned before getScript runs, because it fills the script's keys list;
     * reading a lateinit property before assignment throws.
     */
    lateinit var availableApiMethods: Set<String>

    /** Hands a setting's state (null: none) to the page's callback through _update. */
    fun responseInvoke(result: ResponseResult) = evaluateIfEnabled {
        // canSet is true when the source has a provider. presets holds the source's values and is
        // left out when there are none.
        val state = result.data?.let { state ->
            JSONObject().put("type", state.type.type).put("value", state.value.toJson()).put("canSet", state.source?.provider != null)
                .put("presets", state.source?.values?.let { values -> JSONArray(values.map { it.toJson() }) })
        }
        "$apiGlobalName._update(${JSONObject().put("callback", result.callbackKey).put("state", state ?: JSONObject.NULL)});"
    }

    /** Answers a set: the callback gets null, or the error's text. */
    fun respond(callbackKey: String, result: Either<Throwable, Unit>) = evaluateIfEnabled {
        "$apiGlobalName._onNativeCallback(${JSONObject.quote(callbackKey)}, ${result.fold({ JSONObject.quote(it.toString()) }, { "null" })});"
    }

    /**
     * Writes one option as value, title and text, with value first passed through toJsonValue.
     */
    private fun WebUiNode.ValueWrapper<*>.toJson() = JSONObject().put("value", value.toJsonValue()).put("title", title).put("text", text)

    override fun getScript(): String {
        // Names are quoted as they are, so the set {a, b} becomes "a","b" inside keys.
        val jsStringArray = availableApiMethods.joinToString(",", transform = { "\"$it\"" })

        // The guard keeps an existing object when the script runs again, so registered callbacks
        // survive. set returns false and drops its callback if the native call throws. observe
        // returns a handle whose dispose unregisters natively and deletes the callback, or null on
        // failure. A set callback deletes itself after its first call, while an observe callback
        // stays to receive every update.
        return """
if (typeof $apiGlobalName !== "object" || $apiGlobalName === null) ${apiGlobalName} = {
    apiVersion: '1.0',
    state: {},
    keys: [
        ${jsStringArray}
    ],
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
            $interfaceName.set(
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
        const state = this.state;
        const callbackKey = this._registerNativeCallback(function (preferenceState) {
            state[key] = preferenceState;
            onChange(key, preferenceState);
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

/** One state update for the page's callback [callbackKey]. */
internal class ResponseResult(val callbackKey: String, val data: WebUiNode.TypedValue<Any?>?)
