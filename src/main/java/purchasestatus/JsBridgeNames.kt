/*
 * Holds the global JavaScript name of the page-side purchase status object.
 */
package purchasestatus

import app.web.ItemModel

internal object JsBridgeNames {
    val PURCHASE_STATUS_API: String

    init {
        ItemModel.SETTINGS_API
        PURCHASE_STATUS_API = "window.MEDIABOX_PURCHASE_STATUS_API"
    }
}
