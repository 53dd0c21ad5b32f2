package app.rentavia

import app.io.createDispatchedScope
import app.io.flatMap
import app.io.mapSuspend
import app.io.successIO
import domain.repository.FlowProvider
import domain.repository.StoreFlows
import kotlinx.coroutines.Dispatchers

internal class PreloadWheelUseCase(
    private val assetsRepository: StoreFlows,
    private val linksRepository: FlowProvider,
) : () -> (suspend () -> Unit) {

    override fun invoke(): suspend () -> Unit {
        val scenes = successIO(linksRepository.allLinks())
            .flatMap { links -> assetsRepository.getWheel(links) }
            .flatMap { wheel -> assetsRepository.loadWheelScene(wheel) }
        val links = scenes.mapSuspend {
            // Each sector contributes two links, enter then switch, so three sectors yield six
            // links in sector order.
            it.sectors.map { sector -> listOf(sector.content.enterLink, sector.content.switchLink) }.flatten()
        }
        // Callers get only completion: the collected links are mapped to Unit, and the chain is
        // dispatched on Dispatchers.IO.
        return links.mapSuspend { }.createDispatchedScope(Dispatchers.IO)
    }
}
