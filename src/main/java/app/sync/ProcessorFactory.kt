package app.sync

import app.access.ActiveSubscription
import app.account.Client
import app.account.Credentials
import deeplink2.Deeplink
import app.account.Device
import app.io.FlatMapEffect

interface ProcessorFactory {

    /**
     * Forward needs a subscription receipt where backward needs a device; both return an effect.
     */
    fun createForward(deeplink: Deeplink, gecko: Credentials, subscription: ActiveSubscription.Receipt, diagnostics: Client): FlatMapEffect

    fun createBackward(deeplink: Deeplink, gecko: Credentials, device: Device, diagnostics: Client): FlatMapEffect
}
