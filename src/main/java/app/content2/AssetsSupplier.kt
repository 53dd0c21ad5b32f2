package app.content2

import domain.repository.FlowProvider
import domain.repository.StoreFlows

class AssetsSupplier(
    val assetsRepository: StoreFlows,
    val linkRepository: FlowProvider
) : Gb.a_2<Any?> {
    override fun invoke(): Any? {
        // The store lookup always uses the link marked persistent.
        val link = linkRepository.invoke().withPersistent(true)
        return assetsRepository.invoke(link)
    }
}
