package purchasestatus

import app.model.Result
import arrow.core.Either
import arrow.core.left
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class PurchaseStatusFlatMap(
    private val attachActionsToSubscription: EvmeZaStatusApiImpl,
) {

    suspend operator fun invoke(
        collector: FlowCollector<Either<Throwable, List<EvmeZaStatusState.ActiveSub2>>?>,
        value: Result<List<EvmeZaStatusState.ActiveSub2>>,
    ) {
        collector.emitAll(
            when (value) {
                is Result.Loading -> flowOf(null)
                is Result.Success -> PurchaseStatusListMapper(attachActionsToSubscription).invoke(value.data)
                is Result.Failure -> flowOf(value.exception.left())
            }
        )
    }
}
