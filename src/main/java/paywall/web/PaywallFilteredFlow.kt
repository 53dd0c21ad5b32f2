/*
 * Passes on only the access states that accept the given category, checking each element inside
 * the wrapping collector as upstream emits it.
 */
package paywall.web

import app.access.AccessState
import app.model.AccessCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PaywallFilteredFlow(

    private val upstream: Flow<AccessState>,
    private val predicate: AccessCategory

) : Flow<AccessState> {

    class PaywallFilteredFlowCollector(

        private val collector: FlowCollector<AccessState>,
        private val predicate: AccessCategory,

    ) : FlowCollector<AccessState> {

        override suspend fun emit(value: AccessState) {
            // value(predicate) calls the state's invoke operator. A state that returns false is
            // dropped without any emission, so downstream can see fewer elements than upstream.
            if (value(predicate)) collector.emit(value)
        }

    }

    override suspend fun collect(collector: FlowCollector<AccessState>) =
        upstream.collect(PaywallFilteredFlowCollector(collector, predicate))

}
