package app.sync

import app.access.ActiveSubscription
import app.account.Client
import app.account.Credentials
import app.account.Device
import app.account.ServiceName
import app.io.IO
import pelvorix.ecommerce.entity.StatusResponseEntity

interface ProcessorFactory {
    /**
     * The forward call posts a subscription receipt where the backward one gets the status for a
     * device; both return an effect (registration.remote.StatusRemoteRepositoryImpl's form).
     */
    fun post(serviceName: ServiceName, credentials: Credentials, receipt: ActiveSubscription.Receipt, client: Client): IO<Unit>
    fun get(serviceName: ServiceName, credentials: Credentials, device: Device, client: Client): IO<StatusResponseEntity>
}
