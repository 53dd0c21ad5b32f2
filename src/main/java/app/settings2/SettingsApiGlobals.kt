/*
 * Holds the settings API's global name, reading ItemModel.SETTINGS_API first during
 * initialization.
 */
package app.settings2

import app.web.ItemModel

object SettingsApiGlobals {

    val apiGlobalName: String

    init {
        ItemModel.SETTINGS_API
        apiGlobalName = "window.MEDIABOX_SETTINGS_API"
    }
}
