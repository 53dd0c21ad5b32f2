/*
 * Registers one screen factory, a PaywallLinkResolver wrapping the given LinkResolver, as this
 * provider's only entry for the assets repository.
 */
package paywall2

import app.content2.singletonListOf
import app.links.LinkResolver
import data.resources.repository.AssetsRepositoryImpl
import paywall.PaywallLinkResolver

class PaywallScreenFactoryProvider(val paywallScreenRepository: LinkResolver) :
    AssetsRepositoryImpl.ScreenFactoryProvider {
    override val factories: List<AssetsRepositoryImpl.ScreenFactory> =
        singletonListOf(PaywallLinkResolver(paywallScreenRepository))
}
