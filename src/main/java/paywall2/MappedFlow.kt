/*
 * Turns every access state that passes a PredicateFilterFlow into a back-navigation effect. Each
 * surviving state makes the screen navigate back.
 */
package paywall2

import app.access.AccessState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.navigation.NavigationEvent

class MappedFlow(val source: PredicateFilterFlow) : Flow<PaywallEffect.NavigateEffect> {

    override suspend fun collect(collector: FlowCollector<PaywallEffect.NavigateEffect>) {
        val filter = MappedCollector(collector)
        source.collect((filter))
    }

    class MappedCollector(
        private val downstream: FlowCollector<PaywallEffect.NavigateEffect>,
    ) : FlowCollector<AccessState> {
        override suspend fun emit(value: AccessState) {
            // The state's content is ignored: every emission maps to the same NavigateEffect
            // carrying NavigationEvent.Back.
            downstream.emit(PaywallEffect.NavigateEffect(NavigationEvent.Back))
        }
    }
}
