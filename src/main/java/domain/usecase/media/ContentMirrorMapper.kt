package domain.usecase.media

import analytics.model.AnalyticsData
import app.model.MirrorConfig
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.GlobalScope

internal class ContentMirrorMapper(
    private val source: suspend () -> List<Pair<MirrorConfig.Mirror, Boolean>>,
    private val useCase: ContentConfigFlowFactory,
) : suspend () -> List<MirrorConfig.Mirror> {

    override suspend operator fun invoke(): List<MirrorConfig.Mirror> {

        val local = source()
        // Reports go to GlobalScope, so they are not awaited and outlive this call. All reports
        // share one data object, and nothing is sent without a gateway.
        val data = AnalyticsData()
        // Reports the status of every mirror in the background.
        local.forEach { (mirror, enabled) ->
            useCase.configGateway
                ?.let { gateway ->
                    // The sender preprocesses the data, then sends the mirror's status (OptOutDataProcessor).
                    gateway(data, mirror, enabled)
                        .launchIn(GlobalScope)
                }
        }

        // Only enabled mirrors are returned, in source order.
        return local.mapNotNull { (mirror, enabled) -> mirror.takeIf { enabled } }
    }
}
