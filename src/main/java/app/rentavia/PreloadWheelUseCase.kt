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
        // The launch link's loader screen names the first screen, the wheel (persistent, as AssetsSupplier reads it).
        val scenes = successIO(linksRepository.launchLink().withPersistent(true))
            .flatMap { links -> assetsRepository.loadLoaderScreen(links) }
            .flatMap { wheel -> assetsRepository.loadWheelScene(wheel.launchScreenLink) }
        val links = scenes.mapSuspend {
            // Each sector contributes its two sounds, enter (activation) then switch (preview), in
            // sector order; a sector without one contributes fewer.
            it.sectors.map { sector -> listOfNotNull(sector.info.activationSound, sector.info.previewSound) }.flatten()
        }
        // Callers get only completion: the collected links are mapped to Unit, and the chain is
        // dispatched on Dispatchers.IO.
        return links.mapSuspend { }.createDispatchedScope(Dispatchers.IO)
    }
}
