/*
 * Turns one Result of subscriptions into emissions on the collector. Loading emits a single null,
 * Failure emits its exception as Left, and Success emits everything StatusListMapper produces for
 * the data, so each upstream value may become several emissions.
 */
package purchasestatus

import app.access.ActiveSubscription
import app.model.Result
import arrow.core.Either
import arrow.core.left
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class PurchaseStatusFlatMap(
    private val attachActionsToSubscription: PurchaseStatusApiImpl,
) {

    suspend operator fun invoke(
        collector: FlowCollector<Either<Throwable, List<PurchaseStatusState.ActiveSubscription>>?>,
        value: Result<List<ActiveSubscription>>,
    ) {
        collector.emitAll(
            when (value) {
                is Result.Loading -> flowOf(null)
                is Result.Success -> StatusListMapper(attachActionsToSubscription).invoke(value.data)
                is Result.Failure -> flowOf(value.exception.left())
            }
        )
    }
}
