package app.paywall2

import app.account.EcommerceInfo
import app.ecommerce.usecase.LoginFunctionProvider
import app.links.LinkResolver
import app.model.PaywallScene
import domain.repository.FlowProvider

class EcommerceInfoByPaywallUseCase(
    private val linkRepository: FlowProvider,
    private val paywallScreenRepository: LinkResolver,
) : LoginFunctionProvider {
    private val appTag = "ecommerce-partner"
    private val domain = "partner.example"

    /**
     * The paywall link is fetched and resolved once per getInvoker call (the resolver gives the
     * paywall scene). Each run of the returned function reuses that screen.
     */
    override fun getInvoker(): suspend () -> EcommerceInfo {
        val link = linkRepository.paywallLink()
        val screen = paywallScreenRepository.resolve(link)
        return suspend {
            EcommerceInfo(
                key = appTag,
                title = domain,
                url = (screen() as PaywallScene).link.scheme
            )
        }
    }
}
