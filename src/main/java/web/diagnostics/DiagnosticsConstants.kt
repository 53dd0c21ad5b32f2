/*
 * Holds the JavaScript global path of the diagnostics API, a property of window.
 */
package web.diagnostics

internal object DiagnosticsConstants {

	val JS_BRIDGE_NAME = "window.MEDIABOX_DIAGNOSTICS_API"
}
