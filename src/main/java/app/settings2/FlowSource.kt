package app.settings2

import app.domain.InvertedBooleanFlow
import app.domain.MeteredNetworkFlowProvider

/**
 * The provider's metered-network flow (the unmetered-only setting inverted), asked again on each call.
 */
class FlowSource(private val receiver: MeteredNetworkFlowProvider) :
    () -> InvertedBooleanFlow {
    override operator fun invoke(): InvertedBooleanFlow =
        receiver()
}
