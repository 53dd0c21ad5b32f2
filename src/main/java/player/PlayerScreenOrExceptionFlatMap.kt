package player

import app.content2.CoroutineUtils
import arrow.core.Either
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import link.Link

class PlayerScreenOrExceptionFlatMap(private val viewModel: PlayerViewModelImpl) {
    suspend fun flatMap(
        collector: FlowCollector<PlayerScreenOrException>,
        upstreamValue: Either<Throwable, Link?>
    ) {
        // A failure passes through as a single-item flow. A success is not emitted. It is replaced
        // by an overlay flow built from the link the repository holds now.
        val required = when (upstreamValue) {
            is Either.Left -> flowOf(upstreamValue)
            is Either.Right -> {
                // On success, load the screen flow for the current link
                val link = viewModel.linkRepository.getLink()
                val resources = viewModel.resourcesFlow.source.resolve(link)
                PlayerOverlayFlow(resources, link, viewModel.assetsRepository)
            }
        }
        CoroutineUtils.emitAll(required, collector)
    }
}
