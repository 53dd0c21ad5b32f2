/*
 * An immutable value pairing a key with a JavaScript error message and an optional result.
 */
package app.webview

data class JsBridgeNativeResult(val key: String, val jsErrorMessage: String, val jsResult: String?)
