/*
 * Runs upstream, ignores its Boolean, then returns param unchanged.
 */
package app.ecommerce.usecase

import app.account.Status2

internal suspend fun loginResultContinuation(upstream: suspend () -> Boolean, param: Status2): Status2 {
    upstream()
    return param
}
