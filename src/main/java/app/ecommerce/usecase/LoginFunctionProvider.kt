/*
 * Contract for supplying a deferred suspend call that yields EcommerceInfo.
 */
package app.ecommerce.usecase

import app.account.EcommerceInfo

interface LoginFunctionProvider {
    fun getInvoker(): suspend () -> EcommerceInfo
}
