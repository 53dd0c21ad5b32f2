/*
 * Unwraps a flow of Result<PurchasesResult> into plain PurchasesResult values. PurchasesCollector
 * forwards only the results where getDataOrNull returns non-null, so loading or failed states
 * never reach the collector.
 */
package app.purchase

import app.billing.PurchasesResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.Result
import app.model.getDataOrNull

class PurchasesFlow(
    val source: Flow<Result<PurchasesResult>>
) : Flow<PurchasesResult> {
    override suspend fun collect(collector: FlowCollector<PurchasesResult>) {
        source.collect(PurchasesCollector(collector))
    }

    class PurchasesCollector(
        val collector: FlowCollector<PurchasesResult>
    ) : FlowCollector<Result<PurchasesResult>> {
        /**
         * Skipping non-data values means first() on this flow suspends until real purchase data is
         * emitted.
         */
        override suspend fun emit(value: Result<PurchasesResult>) {
            val result = value.getDataOrNull()
            if (result != null) {
                collector.emit(result)
            }
        }
    }
}
