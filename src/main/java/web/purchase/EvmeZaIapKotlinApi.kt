/*
 * Native operations behind the page script; a null launchPromoCodeFlow omits that page method.
 */
package web.purchase

interface EvmeZaIapKotlinApi {
    fun register(callbackKey: String)
    fun unregister(callbackKey: String)

    fun purchase(callbackKey: String, id: String, shouldGartaLio: Boolean)

    val launchPromoCodeFlow: (() -> Unit)?
}
