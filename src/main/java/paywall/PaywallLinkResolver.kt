package paywall

import app.link.nav.NavigationLink
import app.model.LinkHolder
import billing.PaywallScreenRepository
import data.resources.repository.AssetsRepositoryImpl
import link.Link

class PaywallLinkResolver(
    private val paywallScreenRepository: PaywallScreenRepository,
) :
    AssetsRepositoryImpl.ScreenFactory() {

    /**
     * Only an exact, case-sensitive "paywall" route is handled by this factory.
     */
    override fun matches(link: Link, linkMetadata: NavigationLink) = linkMetadata.route == "paywall"

    override fun createScreen(link: Link, linkMetadata: NavigationLink): suspend () -> LinkHolder {
        // Returns the repository's loader unchanged.
        return paywallScreenRepository.get(link)
    }

}
