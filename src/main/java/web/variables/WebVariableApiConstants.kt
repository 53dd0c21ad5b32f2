/*
 * Names the page global exposing the variable API, bare and window-qualified.
 */
package web.variables

object WebVariableApiConstants {
    const val globalVarName = "MEDIABOX_VARIABLE_API"
    const val windowApiGlobal = "window." + globalVarName
}
