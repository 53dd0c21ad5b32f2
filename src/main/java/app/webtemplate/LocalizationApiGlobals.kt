/*
 * Holds the JavaScript global name shared by the bridge script and the update calls.
 */
package app.webtemplate

internal object LocalizationApiGlobals {


    val globalObjectName = "window.MEDIABOX_LOCALIZATION_API"
}
