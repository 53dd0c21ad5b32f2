/*
 * Turns a flow of Result-wrapped SkuDetailsResult into a flow of plain values. Collecting it
 * collects the source through ProductsCollector, which passes on only the values that
 * getDataOrNull returns as non-null.
 */
package app.purchase

import app.billing.SkuDetailsResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.Result
import app.model.getDataOrNull

class ProductsFlow(
    val source: Flow<Result<SkuDetailsResult>>
) : Flow<SkuDetailsResult> {
    override suspend fun collect(collector: FlowCollector<SkuDetailsResult>) {
        source.collect(ProductsCollector(collector))
    }

    class ProductsCollector(
        val collector: FlowCollector<SkuDetailsResult>
    ) : FlowCollector<Result<SkuDetailsResult>> {
        /**
         * Results without data are dropped silently, so a downstream first() keeps waiting until a
         * value with data arrives.
         */
        override suspend fun emit(value: Result<SkuDetailsResult>) {
            val result = value.getDataOrNull()
            if (result != null) {
                collector.emit(result)
            }
        }
    }
}
