/*
 * Declares the calls the page script makes on native code, each tagged with the page's callback
 * key.
 */
package purchasestatus

interface PurchaseStatusCallbacks {
    fun register(callbackKey: PurchaseStatusCallbackKey)
    fun unregister(callbackKey: PurchaseStatusCallbackKey)
    fun manageAccount(callbackKey: PurchaseStatusCallbackKey, accountKey: String)
    fun logOut(callbackKey: PurchaseStatusCallbackKey, accountKey: String)
}
