package app.sync

import app.access.ActiveSubscription
import app.account.Client
import app.account.Credentials
import app.account.Device
import app.account.ServiceName
import app.account.Status2
import app.io.IO

interface ProcessorFactory {
    /**
     * The forward call posts a subscription receipt where the backward one gets the status for a
     * device (the account's status, as registration.remote.statusRemoteFetch maps the reply); both return an effect.
     */
    fun post(serviceName: ServiceName, credentials: Credentials, receipt: ActiveSubscription.Receipt, client: Client): IO<Unit>
    fun get(serviceName: ServiceName, credentials: Credentials, device: Device, client: Client): IO<Status2>
}
