package domain.usecase.media

import app.io.flatMapEffect
import app.effect.firstEffect
import app.io.handleErrorWith
import app.model.ContentConfig
import app.settings.EmptyFlowProvider
import domain.repository.FlowProvider
import domain.repository.ProductFlows

/**
 * Chooses how the config is loaded for each outcome and returns it as a suspend function for the
 * caller to run.
 */
class ContentConfigSelector(
    private val assetsContentConfigRepository: ProductFlows,
    private val customAppFeedLinkFlowUseCase: EmptyFlowProvider,
    private val linkRepository: FlowProvider,
) : (ContentConfig.Outcome) -> suspend () -> ContentConfig {

    override fun invoke(type: ContentConfig.Outcome): suspend () -> ContentConfig = when (type) {
        // On success, trialFlow is used directly with the backend feed link. This path has no
        // offerFlow step and no error fallback.
        ContentConfig.Outcome.Success -> assetsContentConfigRepository
            .productFlow(linkRepository.link().withRapid(true))
            .flatMapEffect { backendConfig -> assetsContentConfigRepository.trialFlow(backendConfig.onlineAppFeedLink) }
        // Only the first custom feed link emitted is used.
        ContentConfig.Outcome.Failure -> customAppFeedLinkFlowUseCase()
            .firstEffect()
            .flatMapEffect { customAppFeedLink -> assetsContentConfigRepository.offerFlow(customAppFeedLink, true) }
            // Falls back to the feed link of the backend config
            .handleErrorWith {
                // Inside the fallback, offerFlow on the backend link is tried before trialFlow. An
                // error from that trialFlow is not caught here.
                assetsContentConfigRepository
                    .productFlow(linkRepository.link().withRapid(true))
                    .flatMapEffect { backendConfig ->
                        assetsContentConfigRepository.offerFlow(backendConfig.onlineAppFeedLink, true)
                            .handleErrorWith { assetsContentConfigRepository.trialFlow(backendConfig.onlineAppFeedLink) }
                    }
            }
    }
}
