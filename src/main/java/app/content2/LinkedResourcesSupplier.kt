/*
 * Each call builds a fresh flow of loader-screen results. It reads the launch link, resolves it to
 * a resource through resourcesFlow's linkResolver, and passes resource, link and this supplier to
 * ResourceUtils. Unlike AssetsSupplier, the link is used without withPersistent.
 */
package app.content2

import app.model.LoaderScreen
import arrow.core.Either
import domain.repository.FlowProvider
import domain.repository.StoreFlows
import galtevio.ResourcesFlow
import kotlinx.coroutines.flow.Flow

class LinkedResourcesSupplier(
    val resourcesFlow: ResourcesFlow,
    val linkRepository: FlowProvider,
    val assetsRepository: StoreFlows
) : () -> Flow<Either<Throwable, LoaderScreen>> {
    override fun invoke(): Flow<Either<Throwable, LoaderScreen>> {
        val link = linkRepository.launchLink()
        val resource = resourcesFlow.linkResolver.resolveFlow(link)
        return ResourceUtils(resource, link, this)
    }
}
