/*
 * Turns a flow of products into a flow of Result.Success values. Collecting it collects the source
 * once and wraps each product as it arrives, so order, completion and exceptions from the source
 * pass straight through, and no failure result is ever emitted.
 */
package web.purchase

import app.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EvmeZaIapProductsFlow(
    private val source: Flow<EvmeZaIapStatusState.Product>
) : Flow<Result.Success<EvmeZaIapStatusState.Product>> {
    override suspend fun collect(collector: FlowCollector<Result.Success<EvmeZaIapStatusState.Product>>) {
        source.collect(ProductsFlowCollector(collector))
    }

    private class ProductsFlowCollector(
        private val collector: FlowCollector<Result.Success<EvmeZaIapStatusState.Product>>
    ) : FlowCollector<EvmeZaIapStatusState.Product> {
        override suspend fun emit(value: EvmeZaIapStatusState.Product) {
            collector.emit(Result.Success(value))
        }
    }
}
