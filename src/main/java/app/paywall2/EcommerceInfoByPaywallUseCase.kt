package app.paywall2

import app.account.EcommerceInfo
import app.ecommerce.usecase.LoginFunctionProvider
import app.links.LinkResolver
import domain.repository.FlowProvider

class EcommerceInfoByPaywallUseCase(
    private val linkRepository: FlowProvider,
    private val paywallScreenRepository: LinkResolver,
) : LoginFunctionProvider {
    private val appTag = "ecommerce-partner"
    private val domain = "partner.example"

    /**
     * The link is fetched and resolved once per getInvoker call. Each run of the returned function
     * reuses that screen.
     */
    override fun getInvoker(): suspend () -> EcommerceInfo {
        val link = linkRepository()
        val screen = paywallScreenRepository.resolve(link)
        return suspend {
            EcommerceInfo(
                tag = appTag,
                domain = domain,
                scheme = screen().link.link?.scheme
            )
        }
    }
}
