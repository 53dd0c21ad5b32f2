package app.sync

import app.account.ClientBillingInfo
import app.account.Credentials
import app.account.ServiceName
import app.io.FlatMapEffect

interface Resolver {
    /**
     * The effect that registers [credentials] for [serviceName] with the billing profile [client]
     * (registration.remote.UserRemoteRepositoryImpl's form; RegisterUseCase calls it so).
     */
    fun resolve(serviceName: ServiceName, credentials: Credentials, client: ClientBillingInfo): FlatMapEffect
}
