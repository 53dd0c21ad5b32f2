/*
 * Wraps the store's assetsFor lookup as a function from a link to a deferred suspend call.
 */
package app.sollerix

import domain.repository.StoreFlows
import link.Link

class AssetsForLinkFunction(
    private val assetsRepository: StoreFlows
) : (Link) -> suspend () -> Any? {
    override fun invoke(link: Link): suspend () -> Any? {
        return assetsRepository.assetsFor(link = link)
    }
}
