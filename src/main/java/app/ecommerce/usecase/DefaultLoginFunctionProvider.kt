/*
 * Supplies a login invoker built by passing the held EcommerceInfo to successIO.
 */
package app.ecommerce.usecase

import app.account.EcommerceInfo
import app.io.successIO

internal class DefaultLoginFunctionProvider(private val repository: EcommerceInfo) : LoginFunctionProvider {
    override fun getInvoker(): suspend () -> EcommerceInfo {
        return successIO(repository)
    }
}
