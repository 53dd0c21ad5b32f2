/*
 * Narrows a stream of error-or-scene values to error-or-web-page values by wrapping each
 * downstream collector, so every element is mapped as it arrives, with no buffering and no extra
 * coroutine.
 */
package paywall.web

import app.model.PaywallScene
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PaywallEitherFlow(

    private val upstream: Flow<Either<Throwable, PaywallScene>>

) : Flow<Either<Throwable, PaywallScene.WebPage>> {

    class PaywallEitherFlowCollector(

        private val collector: FlowCollector<Either<Throwable, PaywallScene.WebPage>>

    ) : FlowCollector<Either<Throwable, PaywallScene>> {

        /**
         * A Right whose webPage is null becomes a Left holding the IllegalArgumentException thrown
         * by requireNotNull, so downstream receives an error value instead of an exception.
         */
        override suspend fun emit(value: Either<Throwable, PaywallScene>) =
            when (value) {
                is Either.Right -> Either.catch { requireNotNull(value.value.webPage) }
                is Either.Left -> value
            }.let { collector.emit(it) }

    }

    override suspend fun collect(collector: FlowCollector<Either<Throwable, PaywallScene.WebPage>>) =
        upstream.collect(PaywallEitherFlowCollector(collector))

}
