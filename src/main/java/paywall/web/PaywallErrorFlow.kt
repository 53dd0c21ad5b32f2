/*
 * Turns a stream of error-or-scene values into a stream of nullable errors by wrapping the
 * downstream collector, so each element is mapped in place.
 */
package paywall.web

import app.model.PaywallScene
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PaywallErrorFlow(

    private val upstream: Flow<Either<Throwable, PaywallScene>>

) : Flow<Throwable?> {

    class PaywallErrorFlowCollector(

        private val collector: FlowCollector<Throwable?>

    ) : FlowCollector<Either<Throwable, PaywallScene>> {

        /**
         * swap moves the error to the Right side, so orNull gives the Throwable for a Left and
         * null for a Right. Every upstream element, successes included, yields exactly one
         * emission.
         */
        override suspend fun emit(value: Either<Throwable, PaywallScene>) =
            collector.emit(value.swap().orNull())

    }

    override suspend fun collect(collector: FlowCollector<Throwable?>) =
        upstream.collect(PaywallErrorFlowCollector(collector))

}
