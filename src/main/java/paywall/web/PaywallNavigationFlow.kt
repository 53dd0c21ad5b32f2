/*
 * Maps each access state from upstream to a Close navigation event, so every upstream emission
 * yields exactly one Close, whatever the state holds.
 */
package paywall.web

import app.access.AccessState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.navigation.NavigationEvent

class PaywallNavigationFlow(

    private val upstream: Flow<AccessState>

) : Flow<NavigationEvent.Close?> {

    class PaywallNavigationFlowCollector(

        private val collector: FlowCollector<NavigationEvent.Close?>

    ) : FlowCollector<AccessState> {

        /**
         * The incoming state is never read. The output type allows null, but this collector only
         * ever sends Close.
         */
        override suspend fun emit(value: AccessState) =
            collector.emit(NavigationEvent.Close)

    }

    override suspend fun collect(collector: FlowCollector<NavigationEvent.Close?>) =
        upstream.collect(PaywallNavigationFlowCollector(collector))

}
