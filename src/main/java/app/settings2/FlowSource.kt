package app.settings2

import app.domain.InvertedBooleanFlow
import app.domain.MeteredNetworkFlowProvider

/**
 * Wraps the repository's metered-network flow in a fresh InvertedBooleanFlow on each call.
 */
class FlowSource(private val receiver: MeteredNetworkFlowProvider) :
    () -> InvertedBooleanFlow {
    override operator fun invoke(): InvertedBooleanFlow =
        InvertedBooleanFlow(receiver.settingsRepository.meteredNetworkFlow())
}
