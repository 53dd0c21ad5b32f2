/*
 * Holds the JavaScript window property name for the purchase account API.
 */
package app.evmeza

object PurchaseApiConstants {
    const val accountApiName = "window.MEDIABOX_PURCHASE_ACCOUNT_API"
}
