package web.purchase

import app.web.ItemModel

internal object EvmeZaIapGlobals {
    /**
     * This page-global object name is interpolated into the injected bridge script.
     */
    val globalName: String

    init {
        // touches the API type enum so that it is initialized first
        ItemModel.SETTINGS_API
        globalName = "window.MEDIABOX_PURCHASE_IAP_API"
    }
}
