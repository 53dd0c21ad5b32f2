/*
 * Creates a grid scene flow for a grid scene link, wiring in the link's resolution flow and this
 * mapper so that the flow loads through its repository.
 */
package galtevio

import domain.repository.StoreFlows
import grid.scene.GridSceneLink

class GridSceneLinkMapper(
    val assetsRepository: StoreFlows,
    val resourcesFlow: ResourcesFlow,
) : (GridSceneLink) -> GridSceneFlow {

    override fun invoke(gridSceneLink: GridSceneLink): GridSceneFlow =
        GridSceneFlow(
            linkFlow = resourcesFlow.linkResolver.resolveFlow(link = gridSceneLink.link),
            link = gridSceneLink.link,
            gridSceneLink = gridSceneLink,
            linkMapper = this,
        )

}
