/*
 * Maps a ContentConfig outcome to a deferred suspend action that loads the content config; nothing
 * runs until the returned function is called. Success loads the backend config from the persistent
 * backend config link, then the trial flow for its online feed link. Failure tries the custom feed
 * link through offerFlow, falling back to the backend config's feed link through offerFlow and
 * then through trialFlow.
 */
package domain.usecase.media

import app.io.flatMap as flatMapEffect
import app.io.handleErrorWith
import app.io.ioEffect
import app.model.ContentConfig
import app.settings.EmptyFlowProvider
import domain.repository.FlowProvider
import domain.repository.ProductFlows
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

class ContentConfigSelector(
    private val assetsContentConfigRepository: ProductFlows,
    private val customAppFeedLinkFlowUseCase: EmptyFlowProvider,
    private val linkRepository: FlowProvider,
) : (ContentConfig.Outcome) -> suspend () -> ContentConfig {

    override fun invoke(type: ContentConfig.Outcome): suspend () -> ContentConfig = when (type) {
        ContentConfig.Outcome.Success -> assetsContentConfigRepository
            .productFlow(linkRepository.backendConfigLink().withPersistent(true))
            .flatMapEffect { backendConfig -> assetsContentConfigRepository.trialFlow(backendConfig.onlineAppFeedLink) }
        // first() suspends until the custom feed link flow emits its first non-null link.
        ContentConfig.Outcome.Failure -> ioEffect { customAppFeedLinkFlowUseCase().filterNotNull().first() }
            .flatMapEffect { customAppFeedLink -> assetsContentConfigRepository.offerFlow(customAppFeedLink, true) }
            // Falls back to the feed link of the backend config
            .handleErrorWith {
                // The inner fallback covers only a failing offerFlow; an error while loading the
                // backend config itself is not handled here.
                assetsContentConfigRepository
                    .productFlow(linkRepository.backendConfigLink().withPersistent(true))
                    .flatMapEffect { backendConfig ->
                        assetsContentConfigRepository.offerFlow(backendConfig.onlineAppFeedLink, true)
                            .handleErrorWith { assetsContentConfigRepository.trialFlow(backendConfig.onlineAppFeedLink) }
                    }
            }
    }
}
