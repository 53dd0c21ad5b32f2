/*
 * Builds a Client from the use case's fields plus upstream's awaited string.
 */
package app.ecommerce.usecase

import app.account.Client

internal suspend fun getClientIoContinuation(upstream: suspend () -> String, param: GetClientUseCase): Client {
    return Client(param.clientName, param.platform.name, upstream(), param.context.packageName)
}
