/*
 * Turns a visual model into a flow of backgrounds. A background is emitted as it is. A video state
 * machine model resolves its link and, on each successful resolution, loads the state machine,
 * dropping resolution and load failures alike. Any other model throws IllegalStateException when
 * invoked, before a flow exists.
 */
package galtevio

import app.background.Background
import app.background.VisualModel
import app.io.asEffect
import arrow.core.Either
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

class VisualModelFlow(
    private val assetsRepository: StoreFlows,
    private val resourcesFlow: ResourcesFlow,
) : (VisualModel) -> Flow<Background> {

    override operator fun invoke(remoteVisualModel: VisualModel): Flow<Background> =
        when (remoteVisualModel) {
            is Background -> flowOf(remoteVisualModel)
            is VisualModel.Vsm -> remoteVisualModel.vsmLink.let { link ->
                resourcesFlow.linkResolver.resolveFlow(link).map {
                    when (it) {
                        is Either.Right -> assetsRepository.loadVideoStateMachine(link).asEffect().invoke()
                        is Either.Left -> it
                    }
                }.mapNotNull { it.getOrNull() }
            }
            else -> throw IllegalStateException()
        }
}
