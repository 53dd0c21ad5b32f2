package app.sync

import app.account.ClientBillingInfo
import app.account.Credentials
import app.account.Deeplink
import app.io.FlatMapEffect

interface Resolver {
    /**
     * Combines the deeplink, credentials and billing profile into a single effect.
     */
    fun resolve(deeplink: Deeplink, gecko: Credentials, profile: ClientBillingInfo): FlatMapEffect
}
