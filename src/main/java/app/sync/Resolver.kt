package app.sync

import app.account.ClientBillingInfo
import app.account.Credentials
import deeplink2.Deeplink
import app.io.FlatMapEffect

interface Resolver {
    /**
     * Combines the deeplink, credentials and billing profile into a single effect.
     */
    fun resolve(deeplink: Deeplink, gecko: Credentials, profile: ClientBillingInfo): FlatMapEffect
}
