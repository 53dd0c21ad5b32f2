package app.content2

import app.model.MediaCanvas
import domain.repository.FlowProvider
import domain.repository.StoreFlows
import galtevio.ResourcesFlow

class LinkedResourcesSupplier(
    val resourcesFlow: ResourcesFlow,
    val linkRepository: FlowProvider,
    val assetsRepository: StoreFlows
) : Gb.a_2<kotlinx.coroutines.flow.Flow<arrow.core.i_2<Throwable, MediaCanvas>>> {
    override fun invoke(): kotlinx.coroutines.flow.Flow<arrow.core.i_2<Throwable, MediaCanvas>> {
        // The same link feeds both the resolver and ResourceUtils, so the repository is read once
        // per call.
        val link = linkRepository.invoke()
        val resource = resourcesFlow.linkResolver.invoke(link)
        return ResourceUtils(resource, link, this)
    }
}
