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
        // Success passes through as a single-item flow. A failure is not emitted. It is replaced
        // by an overlay flow built from the link the repository holds now.
        val required = when (upstreamValue) {
            is Either.Right -> flowOf(upstreamValue)
            is Either.Left -> {
                // On failure, load the fallback flow for the current link
                val link = viewModel.linkRepository.getLink()
                val resources = viewModel.resourcesFlow.source.resolve(link)
                PlayerOverlayFlow(resources, link, viewModel.assetsRepository)
            }
        }
        CoroutineUtils.emitAll(required, collector)
    }
}
