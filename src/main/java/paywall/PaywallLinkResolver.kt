package paywall

import app.link.nav.NavigationTarget.NavigationLink
import app.links.LinkResolver
import app.model.LinkHolder
import data.resources.repository.AssetsRepositoryImpl
import link.Link

class PaywallLinkResolver(
    private val paywallScreenRepository: LinkResolver,
) :
    AssetsRepositoryImpl.ScreenFactory() {

    /**
     * Only an exact, case-sensitive "paywall" route is handled by this factory.
     */
    override fun matches(link: Link, linkMetadata: NavigationLink) = linkMetadata.route == "paywall"

    override fun createScreen(link: Link, linkMetadata: NavigationLink): suspend () -> LinkHolder {
        // The repository's loader for the link; what it loads is the paywall scene.
        val load = paywallScreenRepository.resolve(link)
        return { load() as LinkHolder }
    }

}
